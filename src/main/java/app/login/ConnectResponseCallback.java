package app.login;

import android.util.Log;

import com.normeno.account.FbLoginController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import model.UserInfo;

/**
 * Handles the account-connect reply. When code() is 200 and body() is non-null, the profile goes on to
 * updateUserProfile, whose reply sets the final state. When code() is 400 the state becomes RP_ERROR.
 * Any other value leaves the state unchanged.
 */
public final class ConnectResponseCallback implements Callback<UserInfo> {
    final FbLoginRepository repository;

    ConnectResponseCallback(FbLoginRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
        if (response.body() != null && response.code() == 200) {
            Log.e("FbLoginRepository", "loginConnect response.body = " + response.body());
            FbLoginRepository fbLoginRepository = repository;
            UserInfo userInfo = response.body();
            FbLoginRepository.updateUserProfile(fbLoginRepository, userInfo);
        } else if (response.code() == 400) {
            FbLoginRepository.getLoginStateHolder(repository).postValue(FbLoginController.LoginStatus.RP_ERROR);
        }
    }

    @Override
    public void onFailure(Call<UserInfo> call, Throwable t) {
        FbLoginRepository.getLoginStateHolder(repository).postValue(FbLoginController.LoginStatus.RP_FAILURE);
    }
}
