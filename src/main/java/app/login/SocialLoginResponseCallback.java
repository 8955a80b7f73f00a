package app.login;

import android.app.Application;
import android.util.Log;

import app.support.Gizmos;

import com.normeno.account.ActivityResultKeys;
import com.normeno.account.FbLoginController;

import java.util.TreeMap;

import qg.b_2;
import qg.d_2;
import qg.t_2;

import ya.e_2;
import ya.m_2;

import model.DataModel;
import model.PhoneLoginData;

import zf.f0_2;

/**
 * Maps the social-login reply to a loginState value: a DataModel, a PhoneLoginData, or
 * RP_SUCCESS_NEW_USER for every other outcome.
 */
public final class SocialLoginResponseCallback implements d_2<m_2> {
    final Application applicationContext;
    final FbLoginRepository repository;

    SocialLoginResponseCallback(FbLoginRepository repository, Application application) {
        this.repository = repository;
        this.applicationContext = application;
    }

    @Override
    public void a(b_2<m_2> call, t_2<m_2> response) {
        // Logging failures are swallowed so that the state below is always set.
        try {
            final TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put(ActivityResultKeys.INSTANCE.getResultKey(), response.b());
            treeMap.put("action", "facebook");
            FbLoginRepository.getAuthManager(this.repository).getMultiEventLogger().invoke("v2_onboard_start_page_social_login_result", treeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gizmos.initSdk runs before the state changes, so observers only see the DataModel after
        // it has returned.
        if (response.b() == 200 && response.a() != null) {
            e_2 jsonParser = new e_2();
            m_2 body = response.a();
            DataModel dataModel = jsonParser.l(body, DataModel.class);
            Application application = this.applicationContext;
            Gizmos.initSdk(application, dataModel);
            FbLoginRepository.getLoginStateHolder(this.repository).m(dataModel);
        } else if (response.b() == 400) {
            e_2 jsonParser2 = new e_2();
            f0_2 errorBody = response.d();
            PhoneLoginData phoneLoginData = jsonParser2.h(errorBody.b(), PhoneLoginData.class);
            FbLoginRepository.getLoginStateHolder(this.repository).m(phoneLoginData);
        } else {
            Log.e("FbLoginRepository", "inside else block skipPhoneModel 2");
            FbLoginRepository.getLoginStateHolder(this.repository).m(FbLoginController.LoginStatus.RP_SUCCESS_NEW_USER);
        }
    }

    @Override
    public void b(b_2<m_2> call, Throwable t) {
        Log.e("FbLoginRepository", "login social onFailure 3");
        FbLoginRepository.getLoginStateHolder(this.repository).m(FbLoginController.LoginStatus.RP_FAILURE);
    }
}
