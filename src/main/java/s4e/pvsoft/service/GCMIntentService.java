/*
 * Turns each Firebase data message into a ticket update and, when wanted, a system notification.
 * The flow runs only while the user is logged in. It parses the optional "unreadCount",
 * deserializes the "dto" JSON into a TicketLightDTO, stores it and broadcasts
 * "INBOX_UPDATE_NOTIFICATION", then asks the app context whether the user should be notified. If
 * any of those steps throws, the user is notified anyway with a generic title. The notification
 * opens BootActivity, carrying the ticket id when it is known.
 */
package s4e.pvsoft.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import s4e.pvsoft.R;
import s4e.pvsoft.app.AppController;
import s4e.pvsoft.app.AppLog;
import s4e.pvsoft.client.dto.TicketLightDTO;
import s4e.pvsoft.client.net.json.JSONDeserializer;
import s4e.pvsoft.connexion.BootActivity;
import s4e.pvsoft.model.TicketDLO;
import s4e.pvsoft.tools.NumberTools;

public class GCMIntentService extends FirebaseMessagingService  {

	private NotificationManager mNotificationManager;
	public static final String FROM_MAIN_ACTIVITY = "fromMainActivity";
	public static final String TICKET_ID = "ticketId";
	public static final String CHANNEL_ID = "CHANNEL_ID";
	/**
	 * Supplies request codes and notification ids below 100000, so each message usually gets its
	 * own PendingIntent and notification instead of replacing the previous one.
	 */
	private Random random;

	@Override
	public void onMessageReceived(RemoteMessage message) {
		sendNotification(message.getData());
	}


	private void sendNotification(Map data) {
		if (random == null)
			random = new Random();
		String message = (String) data.get("message");

		// When not logged in, nothing is stored, broadcast or shown.
		if (!AppController.get().isLogged())
			return;

		Integer unread =null;
		try {
			// A missing or unparsable count leaves unread null, and then no badge number is set.
			unread = NumberTools.parseInteger((String)data.get("unreadCount"));
		} catch (Exception e) {}

		// deserializing TicketLightDTO from string
		TicketLightDTO dto = null;
		boolean notify = true;
		String dtoJson = null;
		try{
			dtoJson = (String) data.get("dto");
			dto = new JSONDeserializer<TicketLightDTO>().fromString(dtoJson, TicketLightDTO.class);

			// stores the DTO
			TicketDLO.get().store(dto);
			// Broadcast the ticket update
			AppController.get()
					.sendBroadCast(AppController.get().getApplication(), "INBOX_UPDATE_NOTIFICATION");
			notify = AppController.get().getAppContext().shouldNotifyUser(dto);
		}
		catch(Throwable e){
			AppLog.e("NOTIFICATION", "Cannot deserialize DTO from " + dtoJson, e);
			// anyway notify
			notify = true;
		}

		if (notify) {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			/* Create or update. */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				CharSequence name = "test";
				String description = "this is desc";
				int importance = NotificationManager.IMPORTANCE_HIGH;

				NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
				// Configure the notification channel.
				mChannel.setDescription(description);
				mChannel.setLightColor(Color.CYAN);
				mChannel.canShowBadge();
				mChannel.setShowBadge(true);
				mNotificationManager.createNotificationChannel(mChannel);
			}

			Intent intent = new Intent(this, BootActivity.class);
			if (dto != null)
				intent.putExtra(TICKET_ID, dto.getId());
			PendingIntent contentIntent;
			// From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
			// used there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
				contentIntent = PendingIntent.getActivity(this, random.nextInt(100000), intent, PendingIntent.FLAG_IMMUTABLE);
			else
				contentIntent = PendingIntent.getActivity(this, random.nextInt(100000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			String title = null;
			// Without a parsed DTO the title is just the app name. Otherwise the power-station
			// name is appended.
			if (dto == null) {
				title = getString(R.string.app_name);
			} else {
				title = getString(R.string.app_name) + " - "
						+ dto.getPowerStation().getFullName();
			}

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this,CHANNEL_ID)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.ic_notification)
					.setContentTitle(title)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
					.setContentText(message);

			if (unread != null)
				mBuilder.setNumber(unread);
			mBuilder.setContentIntent(contentIntent);

			mNotificationManager.notify(random.nextInt(100000), mBuilder.build());
		}
	}	
}
