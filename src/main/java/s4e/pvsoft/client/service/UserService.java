/*
 * Wraps the user endpoints for login, password recovery, device registration and session lookups.
 * Each method builds a GsonRequestBuilder and hands it to push from AbstractService. login and
 * lostPassword are built without withAuthentication, while all the other methods call it. Results
 * reach the caller through the listener, and only getUserLights returns the pushed Request.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import s4e.pvsoft.client.dto.SessionInfo;
import s4e.pvsoft.client.dto.UserLightDTO;
import s4e.pvsoft.client.net.base.RequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.result.BooleanResult;
import s4e.pvsoft.client.service.result.LoginResult;

/**
 * Service used to get information from the user
 */
public class UserService extends AbstractService {

    public static final int LOGIN_FAILED = 200;


    public UserService(Context context) {
        super(context);
    }

    /**
     * Login
     *
     * @param login         The user login
     * @param password      The user password
     * @param lang          The language of the user
     * @param deviceId      The device id
     * @param loginListener The listener
     */
    public void login(String login, String password, String lang, String deviceId, GsonRequestListener<LoginResult> loginListener) {
        // The credentials, language and device id all travel as plain request parameters, with the
        // login sent under the name user.
        RequestBuilder requestBuilder = new GsonRequestBuilder<LoginResult>("/user/login")
                .withListener(loginListener)
                .addParameter("lang", lang)
                .addParameter("user", login)
                .addParameter("password", password)
                .addParameter("deviceId", deviceId);
        push(requestBuilder.build());
    }


    /**
     * Enable a user to set lost password
     *
     * @param login         The user login
     * @param lang          The user language
     * @param loginListener The listener called when operation done
     */
    public void lostPassword(String login, String lang, GsonRequestListener<BooleanResult> loginListener) {
        // The login argument is sent under the parameter name email.
        RequestBuilder requestBuilder = new GsonRequestBuilder<BooleanResult>("/user/lostPassword")
                .withListener(loginListener)
                .addParameter("lang", lang)
                .addParameter("email", login);

        push(requestBuilder.build());
    }


    /**
     * The type parameter is fixed to 1 here and in unregisterDevice. Unregistering sends only the
     * type and the device id, without the user agent or push id.
     */
    public void registerDevice(String userAgent, String deviceId, String pushId, GsonRequestListener<BooleanResult> registerListener) {
        RequestBuilder requestBuilder = new GsonRequestBuilder<BooleanResult>("/user/device/register")
                .withAuthentication()
                .withListener(registerListener)
                .addParameter("type", "1")
                .addParameter("id", deviceId)
                .addParameter("ua", userAgent)
                .addParameter("push", pushId);
        push(requestBuilder.build());
    }

    public void unregisterDevice(String deviceId, GsonRequestListener<BooleanResult> unregisterListener) {
        RequestBuilder requestBuilder = new GsonRequestBuilder<BooleanResult>("/user/device/unregister")
                .withAuthentication()
                .withListener(unregisterListener)
                .addParameter("type", "1")
                .addParameter("id", deviceId);
        push(requestBuilder.build());
    }

    public void me(GsonRequestListener<SessionInfo> sessionInfoListener) {
        RequestBuilder requestBuilder = new GsonRequestBuilder<SessionInfo>("/user/me")
                .withAuthentication()
                .withListener(sessionInfoListener);
        push(requestBuilder.build());
    }


    /**
     * This is the only method in the class that hands the pushed request back to its caller.
     */
    public Request getUserLights(GsonRequestArrayListener<UserLightDTO> usersListener) {
        RequestBuilder requestBuilder = new GsonRequestBuilder<UserLightDTO>("/user/all")
                .withAuthentication()
                .withArrayListener(usersListener);
        Request request = push(requestBuilder.build());
        return request;

    }
}
