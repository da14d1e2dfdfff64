package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import s4e.pvsoft.client.dto.SMSDTO;
import s4e.pvsoft.client.dto.WebdynCommandDTO;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.result.BooleanResult;

/**
 * Databox services
 * 
 */
public class DataboxService extends AbstractService {

	/**
	 * Default constructor
	 * 
	 * @param context
	 */
	public DataboxService(Context context) {
		super(context);
	}

	/**
	 * Discover TIC
	 * 
	 * @param databoxId
	 */
	public Request discoverTIC(int databoxId, GsonRequestListener<WebdynCommandDTO> listener) {
		// The databox id goes into the path. A single response object is parsed into a
		// WebdynCommandDTO.
		return push(new GsonRequestBuilder<WebdynCommandDTO>("/databox/command/discover/tic/" + databoxId)
				.withAuthentication().withListener(listener).build());
	}

	/**
	 * Discover inverters
	 * 
	 * @param databoxId
	 * @param numberOfInverters
	 * @param listener
	 * @return
	 */
	public Request discoverInverter(int databoxId, int numberOfInverters,
			GsonRequestListener<WebdynCommandDTO> listener) {
		// The count is sent as a text parameter, e.g. 3 becomes "3".
		return push(new GsonRequestBuilder<WebdynCommandDTO>("/databox/command/discover/inverters/" +
				databoxId)
				.withAuthentication().addParameter("count", "" + numberOfInverters)
				.withListener(listener).build());
	}

	/**
	 * Return all pending commands for this Databox.
	 * 
	 * @param databoxId
	 * @param listener
	 */
	public Request commandList(int databoxId, GsonRequestArrayListener<WebdynCommandDTO> listener) {
		// The response must be a JSON array, with each item parsed as a WebdynCommandDTO. An empty
		// array gives an empty list.
		return push(new GsonRequestBuilder<WebdynCommandDTO>("/databox/command/list/" + databoxId)
				.withAuthentication().withArrayListener(listener).build());
	}

	/**
	 * Return command history for this Databox
	 * 
	 * @param databoxId
	 * @param listener
	 */
	public Request commandHistory(int databoxId, GsonRequestArrayListener<WebdynCommandDTO> listener) {
		// Same shape as commandList, but the history path is used.
		return push(new GsonRequestBuilder<WebdynCommandDTO>("/databox/command/history/" + databoxId)
				.withAuthentication().withArrayListener(listener).build());
	}

	/**
	 * Cancel specified command
	 * 
	 * @param databoxId
	 * @param commandId
	 * @param listener
	 */
	public Request cancelCommand(int databoxId, int commandId, GsonRequestListener<Object> listener) {
		// The databox id goes into the path and the command id goes in a parameter. With Object as
		// the type, Gson decides the parsed form of the response.
		return push(new GsonRequestBuilder<Object>("/databox/command/cancel/" + databoxId).withAuthentication()
				.addParameter("command", "" + commandId).withListener(listener).build());
	}

	/**
	 * get Sms command
	 */

	public Request getSms(String iccId, GsonRequestArrayListener<SMSDTO> listener) {
		// String concatenation turns a null iccId into the text "null" rather than failing.
		return push(new GsonRequestBuilder<SMSDTO>("/databox/getSms").withAuthentication().addParameter("iccid",
				"" + iccId).withArrayListener(listener).build());
	}

	/**
	 * Send Sms command
	 * 
	 * @param idDatabox
	 *            the databox identifier
	 * @param iccidSim
	 *            the sim's iccid what we want send the SMS
	 * @param smsCommand
	 *            the sms command
	 * @param listener
	 * @return the request
	 */

	public Request sendSms(Integer idDatabox, String iccidSim, String smsCommand,
			GsonRequestListener<BooleanResult> listener) {
		// A null in any of the three values is sent as the text "null". The response is a single
		// BooleanResult.
		return push(new GsonRequestBuilder<BooleanResult>("/databox/sendSms")
				.withAuthentication()
				.addParameter("databox", "" + idDatabox)
				.addParameter("iccid", "" + iccidSim)
				.addParameter("command", "" + smsCommand)
				.withListener(listener).build());
	}
}
