/*
 * Handles the backend reply to a Facebook socialLogin and turns it into a loginState value. It
 * first logs an analytics event holding the HTTP status code. A 200 reply with a body is parsed as
 * DataModel, passed to Gizmos.initSdk and posted. A 400 reply has its error body parsed as
 * PhoneLoginData and posted. Any other reply posts RP_SUCCESS_NEW_USER, and a transport failure
 * posts RP_FAILURE.
 */
package app.login;

import android.app.Application;
import android.util.Log;

import app.support.Gizmos;

import com.normeno.account.ActivityResultKeys;
import com.normeno.account.FbLoginController;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import model.DataModel;
import model.PhoneLoginData;

import okhttp3.ResponseBody;

public final class SocialLoginResponseCallback implements Callback<JsonObject> {
    final Application applicationContext;
    final FbLoginRepository repository;

    SocialLoginResponseCallback(FbLoginRepository repository, Application application) {
        this.repository = repository;
        this.applicationContext = application;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // The event carries the status code under the result key and "facebook" as the action.
            // Logging errors are printed and do not stop the state update.
            final TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put(ActivityResultKeys.INSTANCE.getResultKey(), response.code());
            treeMap.put("action", "facebook");
            FbLoginRepository.getAuthManager(this.repository).getMultiEventLogger().invoke("v2_onboard_start_page_social_login_result", treeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response.code() == 200 && response.body() != null) {
            Gson jsonParser = new Gson();
            JsonObject body = response.body();
            DataModel dataModel = jsonParser.fromJson(body, DataModel.class);
            Application application = this.applicationContext;
            // Runs before the post, so SDK setup has the DataModel before observers react to it.
            Gizmos.initSdk(application, dataModel);
            FbLoginRepository.getLoginStateHolder(this.repository).postValue(dataModel);
        } else if (response.code() == 400) {
            Gson jsonParser2 = new Gson();
            ResponseBody errorBody = response.errorBody();
            PhoneLoginData phoneLoginData = jsonParser2.fromJson(errorBody.charStream(), PhoneLoginData.class);
            FbLoginRepository.getLoginStateHolder(this.repository).postValue(phoneLoginData);
        } else {
            Log.e("FbLoginRepository", "inside else block skipPhoneModel 2");
            // Reached for every other code, including a 200 reply with a null body, which are all
            // reported as RP_SUCCESS_NEW_USER.
            FbLoginRepository.getLoginStateHolder(this.repository).postValue(FbLoginController.LoginStatus.RP_SUCCESS_NEW_USER);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("FbLoginRepository", "login social onFailure 3");
        FbLoginRepository.getLoginStateHolder(this.repository).postValue(FbLoginController.LoginStatus.RP_FAILURE);
    }
}
