package app.login;

import android.util.Log;

import com.normeno.account.FbLoginController;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import model.UserInfo;

/**
 * Handles the account-connect reply. When b() is 200 and a() is non-null, the profile goes on to
 * updateUserProfile, whose reply sets the final state. When b() is 400 the state becomes RP_ERROR.
 * Any other value leaves the state unchanged.
 */
public final class ConnectResponseCallback implements d_2<UserInfo> {
    final FbLoginRepository repository;

    ConnectResponseCallback(FbLoginRepository repository) {
        this.repository = repository;
    }

    @Override
    public void a(b_2<UserInfo> call, t_2<UserInfo> response) {
        if (response.a() != null && response.b() == 200) {
            Log.e("FbLoginRepository", "loginConnect response.body = " + response.a());
            FbLoginRepository fbLoginRepository = repository;
            UserInfo userInfo = response.a();
            FbLoginRepository.updateUserProfile(fbLoginRepository, userInfo);
        } else if (response.b() == 400) {
            FbLoginRepository.getLoginStateHolder(repository).m(FbLoginController.LoginStatus.RP_ERROR);
        }
    }

    @Override
    public void b(b_2<UserInfo> call, Throwable t) {
        FbLoginRepository.getLoginStateHolder(repository).m(FbLoginController.LoginStatus.RP_FAILURE);
    }
}
