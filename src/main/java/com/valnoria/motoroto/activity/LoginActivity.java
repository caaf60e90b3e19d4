/*
 * Shows a login screen where a tap on a button slides up a two-tab pager, and runs the sign-in
 * request chain that follows. The public licanceCheck method starts the chain with a
 * ProgressDialog. On a true status it calls checkPassword, which either opens
 * ChangePasswordActivity or calls getSession; getSession stores the session id in
 * Controller.Session and leaves this screen. Each request is held in its own Call field and handed
 * to Util.isNotNullCall before a new one replaces it. Every path that ends the chain dismisses the
 * dialog passed along.
 */
package com.valnoria.motoroto.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valnoria.motoroto.R;
import com.valnoria.motoroto.adapter.PagerLoginAdapter;
import com.valnoria.motoroto.fragment.CustomerFragment;
import com.valnoria.motoroto.fragment.SalesmanFragment;
import com.valnoria.motoroto.helper.Constant;
import com.valnoria.motoroto.helper.Controller;
import com.valnoria.motoroto.helper.Util;
import com.valnoria.motoroto.network.Api;
import com.valnoria.motoroto.network.ApiClient;
import com.valnoria.motoroto.network.response.GetSession.GetSessionResponse;
import com.valnoria.motoroto.network.response.LicanceCheck.LicanceCheckResponse;
import com.valnoria.motoroto.store.Preference;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    Animation slideUp;
    /**
     * Index of the tab last selected, written in onTabSelected; 0 is the Müşteri (customer) tab
     * and 1 the Temsilci (representative) tab, by the order getPager adds them.
     */
    public int position;
    @BindView(R.id.login_viewpager)
    ViewPager login_viewpager;
    @BindView(R.id.login_tablayout)
    TabLayout login_tabLayout;
    @BindView(R.id.rl_loginbutton)
    RelativeLayout rl_loginbutton;
    @BindView(R.id.rl_pagerviews)
    PercentRelativeLayout rl_pagerviews;
    public SalesmanFragment salesmanFragment;
    public CustomerFragment customerFragment;
    LoginActivity loginActivity;
    /**
     * One in-flight request handle per endpoint; the licence and session response handlers set
     * theirs back to null once a response arrives.
     */
    Call<Boolean> getCheckPasswordResponseCall;
    Call<GetSessionResponse> getSessionResponseCall;
    Call<LicanceCheckResponse> licanceCheckCall;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        loginActivity = this;

        slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        // Only the start callback does work: the panel is made visible and the login button
        // removed as the slide begins, so the panel is seen while it moves in rather than
        // appearing after.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rl_pagerviews.setVisibility(View.VISIBLE);
                // Forces full opacity so the panel is not drawn faded whatever alpha it had
                // before.
                rl_pagerviews.setAlpha(1.0f);
                // GONE also stops the button from taking further taps while the pager is shown.
                rl_loginbutton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick(R.id.rl_loginbutton)
    public void click_login() {
        // The animation and the pager setup start in the same tap, so the tabs are filled while
        // the panel slides in.
        startSlideUpAnimation(rl_pagerviews);
        getPager();
    }

    public void getPager() {
        // Tab order fixes the indexes used in onTabSelected, and the adapter below is built with
        // the resulting tab count of 2.
        login_tabLayout.addTab(login_tabLayout.newTab().setText("Müşteri"));
        login_tabLayout.addTab(login_tabLayout.newTab().setText("Temsilci"));
        login_tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        final PagerLoginAdapter adapter = new PagerLoginAdapter(getSupportFragmentManager(), login_tabLayout.getTabCount(), getContext());
        login_viewpager.setAdapter(adapter);

        login_viewpager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scales pages by distance from the centre: position 0 gives 1 and scale 1.0,
                // position 0.5 gives 0.5 and scale 0.75, position 1 or -1 gives 0 and scale 0.5.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });

        // Wiring both ways keeps pager and tabs in step: swipes move the tab indicator, and tab
        // taps move the pager through onTabSelected.
        login_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(login_tabLayout));
        login_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                // Both branches do the same thing; only indexes 0 and 1 move the pager, and any
                // other index only updates position.
                if (position == 0) {
                    login_viewpager.setCurrentItem(position);
                } else if (position == 1) {
                    login_viewpager.setCurrentItem(position);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void startSlideUpAnimation(View view) {
        view.startAnimation(slideUp);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: ONAYLA (confirm) finishes the activity, İPTAL
        // (cancel) only dismisses, and being cancelable lets back or an outside tap close the
        // dialog with no action.
        new AlertDialog.Builder(getContext()).setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setPositiveButton("ONAYLA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("UYARI !!")
                .setMessage("Uygulamadan Çıkış Yapmak İstediğinizden Emin Misiniz?")
                .show();
    }


    /**
     * Builds the request path by string concatenation; Longitude is written before Latitude even
     * though lat comes first among the parameters. It also appends this device's IMEI from
     * Util.getImei and Constant.DECODE, which getSession sends as well.
     */
    public void licanceCheck(final int userType, final int userId, final int deviceType, final String imei, final int customerId, final double lat, final double lng, final ProgressDialog progressDialog) {
        Util.isNotNullCall(licanceCheckCall);
        licanceCheckCall = ApiClient.getClient().create(Api.class).licanceCheckService("LicenceCheck?userType=" + userType + "&userId=" + userId + "&deviceType=" + deviceType + "&IMEI=" + imei + "&Longitude=" + lng + "&Latitude=" + lat + "&CustomerId=" + customerId + "&pImei=" + Util.getImei(getContext()) + "&pUniqId=" + Constant.DECODE);
        licanceCheckCall.enqueue(new Callback<LicanceCheckResponse>() {
            @Override
            public void onResponse(Call<LicanceCheckResponse> call, Response<LicanceCheckResponse> response) {
                licanceCheckCall = null;
                try {
                    // Only a response that passes Util.checkResponseValue and carries a true
                    // status goes on to checkPassword, which then owns dismissing the dialog; both
                    // other branches show the same licence-problem toast and dismiss.
                    if (Util.checkResponseValue(response)) {
                        if (response.body().getStatus()) {
                            checkPassword(userType, userId, customerId, deviceType, progressDialog);
                        } else {
                            Toast.makeText(getContext(), "Lisans alma işlemi sırasında bir sorun ile karşılaşıldı.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(getContext(), "Lisans alma işlemi sırasında bir sorun ile karşılaşıldı.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (NullPointerException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LicanceCheckResponse> call, Throwable t) {
                // A network failure shows no toast; the dialog is dismissed and the chain stops.
                Util.isNotNullCall(licanceCheckCall);
                progressDialog.dismiss();
                t.printStackTrace();
            }
        });
    }

    /**
     * A true body means the password must be changed: ChangePasswordActivity opens with userId and
     * userType extras and this activity stays open. False continues to getSession; a null body
     * stops after the dialog is dismissed.
     */
    private void checkPassword(final int userType, final int userId, final int customerId, final int deviceType, final ProgressDialog progressDialog) {
        Util.isNotNullCall(getCheckPasswordResponseCall);
        getCheckPasswordResponseCall = ApiClient.getClient().create(Api.class).getCheckPasswordService("CheckPassword?userType=" + userType + "&userId=" + userId);
        getCheckPasswordResponseCall.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // The dialog is dismissed before branching, so getSession receives an already
                // dismissed dialog and dismisses it again on its own paths.
                progressDialog.dismiss();
                if (response.body() != null) {
                    if (response.body()) {
                        Intent in = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                        in.putExtra("userId", userId);
                        in.putExtra("userType", userType);
                        startActivity(in);
                    } else {
                        getSession(customerId, userType, deviceType, userId, progressDialog);
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }


    // Oturum alınır; ayara göre harici tarayıcıda ya da uygulama içi BrowserActivity'de açılır.
    public void getSession(int customerId, int userType, int deviceType, int userId, final ProgressDialog progressDialog) {
        Util.isNotNullCall(getSessionResponseCall);
        // Arguments map to query fields as customerId to loginId, userType to loginType,
        // deviceType to terminalNo and userId to usersId, matching the order checkPassword passes
        // them in.
        getSessionResponseCall = ApiClient.getClient().create(Api.class).getSessionService("GetSession?loginId=" + customerId + "&loginType=" + userType + "&terminalNo=" + deviceType + "&usersId=" + userId + "&pImei=" + Util.getImei(getContext()) + "&pUniqId=" + Constant.DECODE);
        getSessionResponseCall.enqueue(new Callback<GetSessionResponse>() {
            @Override
            public void onResponse(Call<GetSessionResponse> call, Response<GetSessionResponse> response) {
                getSessionResponseCall = null;
                try {
                    if (Util.checkResponseValue(response)) {
                        // Controller.Session is static state read back at once to build the login
                        // address in both branches below.
                        Controller.Session = response.body().getSessionId();
                        progressDialog.dismiss();
                        // The checkbox preference picks the branch: true hands the address to any
                        // app handling ACTION_VIEW and then ends this app's own process right
                        // after startActivity; false opens BrowserActivity with that address and
                        // isNewTab false, and finish drops the login screen from the back stack.
                        if (Preference.getInstance(getContext()).getCheckBoxStatus()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://b4b.portal.example/Login/sLogin?Session=" + Controller.Session));
                            startActivity(intent);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        } else {
                            Intent i = new Intent(getContext(), BrowserActivity.class);
                            i.putExtra("initialurl", "https://b4b.portal.example/Login/sLogin?Session=" + Controller.Session);
                            i.putExtra("isNewTab", false);
                            LoginActivity.this.startActivity(i);
                            finish();
                        }
                    } else {
                        // Reached when Util.checkResponseValue rejects the response; the toast
                        // reports a login problem.
                        Toast.makeText(getContext(), "Giriş İşlemi Sırasında bir Sorun ile karşılaşıldı.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while reading the session id ends the chain with only
                    // the dialog dismissed.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<GetSessionResponse> call, Throwable t) {
                // On failure no toast is shown; the dialog is dismissed and the user stays on this
                // screen.
                Util.isNotNullCall(getSessionResponseCall);
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns the activity itself, so the toasts, the pager adapter, Util.getImei and Preference
     * all receive the activity context.
     */
    @Override
    protected Context getContext() {
        return this;
    }

}
