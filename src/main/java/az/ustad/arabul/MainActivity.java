/*
 * Main menu screen of a quiz-style game. On create it binds views, loads settings and remote
 * config, sets up ads, Facebook and Google sign-in, and reveals the menu with a chain of delayed
 * animations; each resume logs into the web service again and refreshes scores, category, flag and
 * city. Scores follow one path: GetOnlineScores, addBonus and SubScore call the web service, write
 * the JSON response to local data under KeyCacheUserScore, and RefreshScores renders only from
 * that cache. Shared fields link the steps: total feeds the deduction check and info panels,
 * prevCategory and prevTimer throttle fetches, SUB_SCORE_NOT_FINISHED blocks overlapping
 * deductions, and CallScoresFunction names a list screen to reopen once login succeeds.
 */
package az.ustad.arabul;

import admost.sdk.base.AdMost;
import admost.sdk.base.AdMostConfiguration;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import az.ustad.arabul.Adapter.AppListAdapter;
import az.ustad.arabul.Model.AppItem;
import az.ustad.arabul.Service.AdHelper;
import az.ustad.arabul.Service.AnimationHelper;
import az.ustad.arabul.Service.AppController;
import az.ustad.arabul.Service.BillingHelper;
import az.ustad.arabul.Service.FacebookLogin;
import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Service.UIHelper;
import az.ustad.arabul.Service.UtilHelper;
import az.ustad.arabul.Service.WebServiceBusiness;
import az.ustad.arabul.Util.BaseActivity;
import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.activity.DifficultyActivity;
import az.ustad.arabul.data.Settings;
import az.ustad.arabul.dialog.HelpDialog;
import az.ustad.arabul.game.ContextUtil;
import az.ustad.arabul.game.SoundPlayer;
import az.ustad.arabul.webmodel.PwmReqAddScore;
import az.ustad.arabul.webmodel.PwmReqSubScore;
import az.ustad.arabul.webmodel.PwmRespAddScore;
import az.ustad.arabul.webmodel.PwmRespSubScore;
import az.ustad.arabul.webmodel.WebServiceClientVolley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnTouchListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    UIHelper uiHelper;
    WebServiceBusiness webServiceBusiness;
    AdHelper adHelper;
    /**
     * The activity's own LocalDataHelper; much of the score code instead goes through
     * UtilHelper.localDataHelper, and both references are used with the same keys.
     */
    LocalDataHelper localDataHelper;

    ImageView imgLogo;
    /**
     * Starts null; RefreshScores checks these views for null before setting text but calls
     * setVisibility on them unguarded, so GetUI must have run before any score refresh.
     */
    TextView tvBest = null;
    TextView tvTotal = null;
    LoginButton loginButton;
    /**
     * Name of the list screen to open once the server login succeeds: "ShowCityScores",
     * "ShowFriendList", "ShowRichList", or "" for none. The login-success callback reads it, and
     * SubScore and the list methods reset it.
     */
    String CallScoresFunction = "";
    Button btnDuel, btnMyScores, btnExtraPoints, btnSound, btnGift, btnStore, btnPrivacy, btnHelp, btnLocation;
    Boolean boolShowRatebox = false;
    RelativeLayout layoutProgress;
    /**
     * IsSocialLogin and IsSetUsername are passed to each UserLogin call; IsSetTotalScore turns
     * true once RefreshScores has parsed a cached score, and ScoreAndNetworkControl waits for it.
     */
    Boolean IsSocialLogin = false, IsSetUsername = false, IsSetTotalScore = false;
    /**
     * Total score from the last parsed cache entry; SubScore compares it with SUB_SCORE and the
     * info panels print it.
     */
    BigInteger total = BigInteger.ZERO;

    /**
     * SUB_SCORE is the cost of one deduction, BONUS_SCORE the daily bonus, BONUS_AD the reward for
     * a watched video, and SUB_SCORE_NOT_FINISHED is 1 while a deduction and its panel are in
     * progress, 0 otherwise.
     */
    Integer SUB_SCORE = 22;
    Integer BONUS_SCORE = 200;
    Integer BONUS_AD = 20;
    Integer SUB_SCORE_NOT_FINISHED = 0;
    // Set while a bonus request is in flight, so a score refresh meanwhile grants no daily bonus.
    Boolean IsBonusPending = false;

    private GoogleApiClient mGoogleApiClient;
    GoogleSignInOptions gso;
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it.
     */
    private static final int RC_SIGN_IN = 0;
    private SignInButton btnGoogleLogin;
    Button btnGoogleLogout;
    ImageButton imgBtnProfile;
    Button btnSettings, btnCityScores, btnFriends;
    LinearLayout lnSelectCategory;
    ImageButton imgBtnNextCategory, imgBtnPrevCategory;
    TextView tvCategory;
    /**
     * Category id of the last server fetch. It starts at -1 so the first call always fetches;
     * addBonus and SubScore overwrite it with -3 and -2 after a response, so outside mode "4" the
     * next call fetches again unless the score category id equals that value.
     */
    Integer prevCategory = -1;
    /**
     * Date.toString of the last fetch. That string has one-second resolution, so the throttle in
     * GetOnlineScores only serves from cache when called again within the same second: two calls
     * at 12:00:05 match, a call at 12:00:06 does not. The initial " " never matches.
     */
    String prevTimer = " ";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();

        if (mGoogleApiClient != null) {
            // SIGN_IN_MODE_OPTIONAL lets the client connect without a signed-in Google account;
            // the null check covers InitializeGoogleLogin having thrown in onCreate.
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Disconnects only a connected client, mirroring the connect in onStart.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Settings are reloaded on every resume, before anything below reads UtilHelper.settings.
        UtilHelper.LoadSettings();

        if (UtilHelper.isConnected()) {
            // The server login is scheduled 500 ms later and only if the device is online at
            // resume time; it resets the flags to a plain, non-social login without a username
            // change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UtilHelper.FacebookLogin.SetFacebookButton(loginButton);
                    IsSocialLogin = false;
                    IsSetUsername = false;
                    webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);

                }
            }, 500);
        }

        // Config binding, profile button, category label and flag are refreshed before the score
        // fetch, so the fetch uses the current category.
        BindUIConfig();
        SetProfileButton();
        RefreshCategory();
        refreshFlag();
        GetRemoteConfig();

        GetOnlineScores();
        RefreshCity();

        // A non-empty KeyRefreshLanguage marks a pending language change. It is cleared before
        // reload() so the recreated activity does not reload again on its own resume.
        if (!UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyRefreshLanguage).equals("")) {
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyRefreshLanguage, "");
            ilog("onPostResume reload");
            reload();
        }
        // An unset SOUND key becomes "1"; "0" shows the muted icon. Unlike onCreate, this path
        // does not touch SoundPlayer.volumeOn or the "sound" setting.
        String sound = UtilHelper.localDataHelper.GetData("SOUND");
        if (sound.equals("")) {
            UtilHelper.localDataHelper.SetData("SOUND", "1");

        } else if (sound.equals("0")) {
            btnSound.setBackgroundResource(R.drawable.new_soundoff);

        }
    }

    public void RefreshScores() {
        // Scores are rendered only from the cached response JSON. When nothing usable is cached,
        // or the total or record is missing, the else branch hides the score views instead.
        String cacheUserScore = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCacheUserScore);
        PwmRespAddScore pwmRespAddScore = UtilHelper.gson.fromJson(cacheUserScore, PwmRespAddScore.class);
        if (pwmRespAddScore != null && pwmRespAddScore.getTotalScore() != null && pwmRespAddScore.getTotalRecord() != null) {
            total = pwmRespAddScore.getTotalScore();
            IsSetTotalScore = true;
            BigInteger best = pwmRespAddScore.getTotalRecord();
            int total_record_counter = pwmRespAddScore.getTotalRecordCounter();
            // Logs the total, the stored bonus date and whether that date differs from today's.
            ilog("RefreshScores", "T=" + pwmRespAddScore.getTotalScore(), UtilHelper.localDataHelper.GetData(LocalDataHelper.DailyBonus), String.valueOf(!UtilHelper.localDataHelper.GetData(LocalDataHelper.DailyBonus).equals(String.format(Locale.US, "%tF", Calendar.getInstance()))));
            // The daily bonus is granted only in mode "4", with no bonus request in flight. The
            // stored DailyBonus date must differ from today's, for example "2026-12-14" against
            // 2026-12-15, and the cached day record and day score must both be zero.
            if (UtilHelper.settings.GameMode.equals("4") && !IsBonusPending && !UtilHelper.localDataHelper.GetData(LocalDataHelper.DailyBonus).equals(String.format(Locale.US, "%tF", Calendar.getInstance())) && pwmRespAddScore.getDayRecord().equals(BigInteger.ZERO) && pwmRespAddScore.getDayScore().equals(BigInteger.ZERO)) {
                // addBonus stores today's date only on success, so the condition fails for the
                // rest of the day; after a failed request no date is written and the next refresh
                // with zero day totals tries again.
                addBonus(BONUS_SCORE);
                ilog("RefreshScores after dailyBonus", "D=" + pwmRespAddScore.getDayScore(), "T=" + pwmRespAddScore.getTotalScore(), "", "");
            }

            if (tvTotal != null) {
                // Hiding the progress overlay here also ends the spinner shown by addBonus or by
                // the login checks once fresh scores arrive.
                layoutProgress.setVisibility(View.GONE);
                if (UtilHelper.settings.GameMode.equals("4")) {
                    // Any comma or dot in ToMoney's output becomes a space, so "1,250" is shown as
                    // "1 250". Outside mode "4" the amount is wrapped in the total-award format
                    // string.
                    tvTotal.setText(UtilHelper.convertNumbersToLocale(UtilHelper.ToMoney(total).replace(',', ' ').replace('.', ' ')));
                } else {
                    tvTotal.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_total_award), UtilHelper.ToMoney(total).replace(',', ' ').replace('.', ' '))));
                }
            }
            if (tvBest != null) {
                // A best score of "0" is shown alone; any other best gets the record counter
                // appended, for example the format text followed by " (3)".
                if (UtilHelper.ToMoney(best).equals("0")) {
                    tvBest.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_highest_award), UtilHelper.ToMoney(best)).replace(',', ' ').replace('.', ' ')));

                } else {
                    tvBest.setText(UtilHelper.convertNumbersToLocale(String.format(getString(R.string.str_highest_award), UtilHelper.ToMoney(best)).replace(',', ' ').replace('.', ' ')) + " (" + total_record_counter + ")");
                }

            }
            // set hint count
            TextView hintIconValue = findViewById(R.id.hint_icon_value);
            // The hint badge reads "hintsLeft" from Settings, falling back to
            // Config.defaultHintCount when nothing is saved.
            int count = Settings.getIntValue(this, "hintsLeft", Config.defaultHintCount);
            hintIconValue.setText(String.valueOf(count));


            // Mode "4" removes the best-score line entirely; other modes show it once a score is
            // cached.
            if (UtilHelper.settings.GameMode.equals("4")) {
                tvBest.setVisibility(View.GONE);
            } else {
                tvBest.setVisibility(View.VISIBLE);
            }
            tvTotal.setVisibility(View.VISIBLE);

        } else {
            // Without a cached score, mode "4" keeps the best line GONE while other modes use
            // INVISIBLE, matching the initial state set in GetUI.
            if (UtilHelper.settings.GameMode.equals("4")) {
                tvBest.setVisibility(View.GONE);
            } else {
                tvBest.setVisibility(View.INVISIBLE);
            }
            tvTotal.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshFlag() {
        // The flag appears in mode "4" or when IsShowFlags is set. The drawable is looked up by
        // name from the lower-cased stored country, for example "AZ" gives "flag_az", and an empty
        // country gives "flag_en".
        if (UtilHelper.settings.GameMode.equals("4") || UtilHelper.settings.IsShowFlags) {

            String country = UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyCountry).toLowerCase();
            if (country == null || country.equals("")) country = "en";


            btnStore.setBackgroundResource(getResources().getIdentifier(
                    "flag_" + country,
                    "drawable",
                    getPackageName()
            ));
            btnStore.setVisibility(View.VISIBLE);
        }
    }

    public void GetOnlineScores() {
        ilog("GetOnlineScores", prevTimer, String.valueOf(prevCategory), "", "");
        // Mode "4" refreshes the flag on every call, since the stored country may have changed.
        if (UtilHelper.settings.GameMode.equals("4")) {
            refreshFlag();
        }

        // Mode "4" throttles on time alone; other modes reuse the cache only when the category
        // also matches. A skipped fetch still re-renders from the cache.
        if (UtilHelper.settings.GameMode.equals("4") && Calendar.getInstance().getTime().toString().equals(prevTimer)) {

            RefreshScores();
            return;
        } else if (prevCategory == UtilHelper.GetCategoryIdForScore() && Calendar.getInstance().getTime().toString().equals(prevTimer)) {

            RefreshScores();
            return;
        }
        // The category is recorded before the online and login checks, so an offline call still
        // updates it.
        prevCategory = UtilHelper.GetCategoryIdForScore();
        ilog("GetOnlineScores from server", prevTimer, String.valueOf(prevCategory), "", "");
        if (UtilHelper.isConnected()) {

            // onCreate writes "0" to KeyIsUserLogin, so no score request goes out until that key
            // holds something else.
            if (!localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) {
                // The timestamp is set before the request is sent, so repeated calls in the same
                // second, for example from onPostResume and the login callback, are served from
                // the cache instead of sending a second request.
                prevTimer = Calendar.getInstance().getTime().toString();
                try {
                    PwmReqAddScore pwmReqAddScore = new PwmReqAddScore();
                    pwmReqAddScore.setUserId(UtilHelper.GetUserId());
                    pwmReqAddScore.setAppId(UtilHelper.GetWebServiceAppId());
                    // A zero-point addScore works as a read: the response carries the totals that
                    // RefreshScores parses from the cache.
                    pwmReqAddScore.setPoints(0);
                    pwmReqAddScore.setAppVersion(UtilHelper.GetPackageVersionCode());

                    new WebServiceClientVolley().addScore(pwmReqAddScore, new Response.Listener<PwmRespAddScore>() {
                                @Override
                                public void onResponse(PwmRespAddScore response) {

                                    // The timestamp is refreshed on arrival and the response
                                    // replaces the cache before rendering. On error nothing
                                    // changes, and the older cache stays on screen.
                                    prevTimer = Calendar.getInstance().getTime().toString();
                                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheUserScore, UtilHelper.gson.toJson(response));
                                    RefreshScores();

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }
                    );

                } catch (Exception ex) {
                    Log.e("GetOnlineScores", ex.toString());
                }
            }
        }
    }

    public void addBonus(int bonus_score) {
        ilog("addBonus", "D=" + bonus_score, "", "", "");
        if (UtilHelper.isConnected()) {

            if (!localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) {
                try {
                    // The progress overlay stays up until the response or error arrives;
                    // RefreshScores hides it on success and the error listener hides it on
                    // failure.
                    layoutProgress.setVisibility(View.VISIBLE);
                    IsBonusPending = true;
                    PwmReqAddScore pwmReqAddScore = new PwmReqAddScore();
                    pwmReqAddScore.setUserId(UtilHelper.GetUserId());
                    pwmReqAddScore.setAppId(UtilHelper.GetWebServiceAppId());
                    pwmReqAddScore.setPoints(bonus_score);
                    pwmReqAddScore.setAppVersion(UtilHelper.GetPackageVersionCode());
                    new WebServiceClientVolley().addScore(pwmReqAddScore, new Response.Listener<PwmRespAddScore>() {
                                @Override
                                public void onResponse(PwmRespAddScore response) {
                                    IsBonusPending = false;
                                    layoutProgress.setVisibility(View.GONE);
                                    // The date is formatted with %tF under Locale.US, giving ASCII
                                    // digits like "2026-12-15", the same format RefreshScores
                                    // compares against.
                                    UtilHelper.localDataHelper.SetData(LocalDataHelper.DailyBonus, String.format(Locale.US, "%tF", Calendar.getInstance()));
                                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheUserScore, UtilHelper.gson.toJson(response));

                                    // Invalidates the category throttle so the next
                                    // GetOnlineScores outside mode "4" goes to the server.
                                    prevCategory = -3;
                                    // Only the daily bonus grants hints, three at a time: a saved
                                    // count of 5 becomes 8. It is saved before RefreshScores so
                                    // the badge shows the new count.
                                    if (bonus_score == BONUS_SCORE) {
                                        // add 3 hints
                                        int count = Settings.getIntValue(MainActivity.this, "hintsLeft", Config.defaultHintCount);
                                        Settings.saveIntValue(MainActivity.this, "hintsLeft", count + 3);

                                    }

                                    RefreshScores();

                                    // Daily bonus shows panel 1; any other amount, such as
                                    // BONUS_AD from a watched video, shows panel 4.
                                    if (bonus_score == BONUS_SCORE) {
                                        showInfoPanel(1);
                                    } else {
                                        showInfoPanel(4);
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Failure clears the pending flag and writes no bonus date, so
                                    // a later refresh can request the daily bonus again.
                                    IsBonusPending = false;
                                    layoutProgress.setVisibility(View.GONE);
                                }
                            }
                    );

                } catch (Exception ex) {
                    Log.e("GetOnlineScores", ex.toString());
                }
            }
        }
    }

    public void SubScore() {
        // The progress overlay and any pending list-screen request are cleared before the
        // deduction starts.
        layoutProgress.setVisibility(View.GONE);
        CallScoresFunction = "";

        // With deductions switched off in remote config, the game starts at once, with no score
        // check and no network call.
        if (!ConfigHelper.IsEnableSubScore) {
            startNewGame();
            return;
        }

        ilog("subScore", "total=" + total, "", "", "");

        // A deduction already in progress makes this call a no-op; the guard is cleared only
        // through the paths named where it is raised.
        if (SUB_SCORE_NOT_FINISHED == 1) {
            return;
        }

        if (UtilHelper.isConnected()) {
            // A total at or below the cost shows panel 2 instead of deducting: a total of 22 is
            // refused, while 23 is charged and leaves 1. Panel 2 does not start the game.
            if (total.compareTo(BigInteger.valueOf(SUB_SCORE)) <= 0) {
                showInfoPanel(2);
            } else if (!localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("0")) {
                try {
                    // The guard is raised before the request is sent. It is cleared by the info
                    // panel timers, by a closed video ad or by a failed request.
                    SUB_SCORE_NOT_FINISHED = 1;
                    PwmReqSubScore pwmReqSubScore = new PwmReqSubScore();
                    pwmReqSubScore.setUserId(UtilHelper.GetUserId());
                    pwmReqSubScore.setAppId(UtilHelper.GetWebServiceAppId());
                    pwmReqSubScore.setPoints(SUB_SCORE);
                    pwmReqSubScore.setAppVersion(UtilHelper.GetPackageVersionCode());
                    new WebServiceClientVolley().subScore(pwmReqSubScore, new Response.Listener<PwmRespSubScore>() {
                                @Override
                                public void onResponse(PwmRespSubScore response) {

                                    // The deduction response is stored under the same cache key
                                    // that RefreshScores parses as PwmRespAddScore, so only JSON
                                    // fields whose names match are picked up.
                                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyCacheUserScore, UtilHelper.gson.toJson(response));
                                    Log.i("getdayscore add bonus", "bdecrease" + total);
                                    prevCategory = -2;
                                    RefreshScores();
                                    Log.i("getdayscore add bonus", "adecrease" + total);
                                    // Panel 3 starts the new game when its 2-second timer fires,
                                    // so a successful deduction leads straight into play.
                                    showInfoPanel(3);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    SUB_SCORE_NOT_FINISHED = 0;
                                }
                            }
                    );
                } catch (Exception ex) {
                    Log.e("GetOnlineScores", ex.toString());
                }
            }
        } else {
            Toast.makeText(this, getString(R.string.str_noconnection), Toast.LENGTH_LONG).show();
        }
    }

    public void showInfoPanel(int type) {
        // All three panels are hidden first, so only the one chosen below is visible.
        findViewById(R.id.main_infoPanel_layout_add).setVisibility(View.GONE);
        findViewById(R.id.main_infoPanel_layout_AD).setVisibility(View.GONE);
        findViewById(R.id.main_infoPanel_layout_sub).setVisibility(View.GONE);

        //1 - daily bonus add
        //2 - AD bonus
        //3 - sub
        //4 - video AD bonus add
        if (type == 1 || type == 4) {//bonus add
            RelativeLayout layout_add = findViewById(R.id.main_infoPanel_layout_add);
            layout_add.setVisibility(View.VISIBLE);

            TextView textCount_add = findViewById(R.id.main_infoPanel_text_footer_add);
            TextView textCount_main = findViewById(R.id.main_infoPanel_text_header_add);

            // b_score defaults to the daily bonus and is switched to the video-ad reward for type
            // 4.
            int b_score = BONUS_SCORE;

            if (type == 4) {
                b_score = BONUS_AD;
                ImageView logo = findViewById(R.id.main_infoPanel_logo_add);
                logo.setImageResource(R.drawable.note_plus);
                // total already includes the bonus here, because addBonus calls RefreshScores
                // before this panel, so the line reads like "+ 20 = new total".
                textCount_add.setText(Html.fromHtml(getString(R.string.str_info_total_ponts) + " <font color='#0bc429'><b>+ " + b_score + " " + getString(R.string.settings_currency_shortname) + "</b></font> = " + total + " " + getString(R.string.settings_currency_shortname)));
                textCount_main.setText(Html.fromHtml(" <font color='#0bc429'>" + b_score + "</font>  "));
            } else {
                ImageView logo = findViewById(R.id.main_infoPanel_logo_add);
                logo.setImageResource(R.drawable.note_clock);
                // The daily-bonus text shows the score gain and three extra hints, with the hint
                // count read after addBonus has saved it.
                textCount_add.setText(Html.fromHtml(" " + getString(R.string.str_dailybonus) + " <br>" + getString(R.string.str_info_total_ponts) + " <font color='#00aeef'><b>+ " + b_score + " " + getString(R.string.settings_currency_shortname) + "</b></font> = " + total + " " + getString(R.string.settings_currency_shortname) + " <br>" + getString(R.string.hint_reward_title) + " <font color='#00aeef'><b>+ " + 3 + " </b></font> = " + Settings.getIntValue(this, "hintsLeft", Config.defaultHintCount)));
                textCount_main.setText(Html.fromHtml("   "));
                textCount_main.setVisibility(View.GONE);
            }

            // Each panel timer also clears SUB_SCORE_NOT_FINISHED, even for panels that no
            // deduction raised.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SUB_SCORE_NOT_FINISHED = 0;
                    findViewById(R.id.main_infoPanel_layout_add).setVisibility(View.GONE);
                }
            }, 4000);

        } else if (type == 2) {//AD_bonus
            RelativeLayout layout_AD = findViewById(R.id.main_infoPanel_layout_AD);
            layout_AD.setVisibility(View.VISIBLE);

            TextView textCount_AD = findViewById(R.id.main_infoPanel_text_footer_AD);
            textCount_AD.setText(Html.fromHtml(getString(R.string.str_adbonus) + " <font color='#0bc429'>+ " + BONUS_AD + "</font> "));
            // The low-balance panel stays 5 seconds and, unlike panel 3, does not start a game.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SUB_SCORE_NOT_FINISHED = 0;
                    findViewById(R.id.main_infoPanel_layout_AD).setVisibility(View.GONE);
                }
            }, 5000);

        } else if (type == 3) {//sub
            RelativeLayout layout_sub = findViewById(R.id.main_infoPanel_layout_sub);
            layout_sub.setVisibility(View.VISIBLE);

            TextView textCount_sub = findViewById(R.id.main_infoPanel_text_footer_sub);
            TextView textCount_main = findViewById(R.id.main_infoPanel_text_header_sub);
            textCount_main.setText(Html.fromHtml(" <font color='#f14d55'>- " + SUB_SCORE + "</font>  "));
            textCount_sub.setText(Html.fromHtml(getString(R.string.str_info_total_ponts) + " <font color='#f14d55'>- " + SUB_SCORE + " " + getString(R.string.settings_currency_shortname) + "</font> = " + total + " " + getString(R.string.settings_currency_shortname)));

            // After 2 seconds the deduction panel hides itself and starts the game; this is the
            // only path from a successful SubScore into startNewGame.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SUB_SCORE_NOT_FINISHED = 0;
                    findViewById(R.id.main_infoPanel_layout_sub).setVisibility(View.GONE);
                    startNewGame();
                }
            }, 2000);

        }

    }

    public void ShowVideoAd(View v) {
        ilog("showVideoAD", "", "", "", "");
        // A closed video popup clears the deduction guard and credits BONUS_AD through addBonus,
        // which then shows panel 4; an unrewarded close is only tracked.
        final AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onPopupClosed() {
                SUB_SCORE_NOT_FINISHED = 0;
                trackScreen("videoADBonus finished");
                addBonus(BONUS_AD);

            }

            @Override
            public void onNotReward() {
                trackScreen("videoADBonus not finished");
            }
        };
        adHelper.setAdCallback(callback);
        adHelper.ShowAdPopup("video", 0);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Only the new-game button gets the pressed and released visuals here.
        if (view.getId() == R.id.main_btnNewGame) {
            if (action == MotionEvent.ACTION_DOWN) {
                ContextUtil.buttonDown(view);
            }
            if (action == MotionEvent.ACTION_UP) {
                ContextUtil.buttonUp(view);
            }

        }
        // Returning false leaves the event unconsumed, so the button's click handler still fires.
        return false;
    }

    private void initialized() {

        View lnHeader = findViewById(R.id.lnHeader);
        View lnicons = findViewById(R.id.lnicons);
        View main_btnNewGame = findViewById(R.id.main_btnNewGame);
        View main_btnTopList = findViewById(R.id.main_btnTopList);
        View main_btnCityScores = findViewById(R.id.main_btnCityScores);
        View lnLogin = findViewById(R.id.lnLogin);
        View main_btnTopFriends = findViewById(R.id.main_btnTopFriends);
        View imgLogo = findViewById(R.id.imgLogo);


        // Every animated element starts INVISIBLE so the animation chain can reveal it. INVISIBLE
        // keeps the layout size, so nothing shifts as the views appear.
        lnHeader.setVisibility(View.INVISIBLE);
        lnicons.setVisibility(View.INVISIBLE);
        main_btnNewGame.setVisibility(View.INVISIBLE);
        main_btnTopList.setVisibility(View.INVISIBLE);
        main_btnCityScores.setVisibility(View.INVISIBLE);
        lnLogin.setVisibility(View.INVISIBLE);
        main_btnTopFriends.setVisibility(View.INVISIBLE);
        imgLogo.setVisibility(View.INVISIBLE);

        // add touch listener for new game button
        findViewById(R.id.main_btnNewGame).setOnTouchListener(this);


        // The reveal starts 250 ms after a post to the main looper, once the layout set in
        // onCreate has been queued. The chain is: header and icons, then after 400 ms the new-game
        // button, then the login row, then after another 400 ms the score buttons and logo.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateUI_1();
                    }
                }, 250);
            }
        });


    }

    private void animateUI_1() {
        View lnHeader = findViewById(R.id.lnHeader);
        View lnicons = findViewById(R.id.lnicons);


        // Both animations scale from zero with the pivot at the horizontal centre and the top
        // edge, so the views grow downward from their top middle.
        AlphaAnimation animation_alpha = new AlphaAnimation(0.0f, 1.0f);
        animation_alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_alpha.setDuration(400);
        ScaleAnimation animation_scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_scale.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_scale.setDuration(400);

        // The next stage is scheduled before these views start animating, 400 ms out, equal to
        // this stage's duration.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_2();
            }
        }, 400);
        //Show button
        lnHeader.setVisibility(View.VISIBLE);
        lnHeader.startAnimation(animation_alpha);
        lnHeader.startAnimation(animation_scale);
        lnicons.setVisibility(View.VISIBLE);
        lnicons.startAnimation(animation_alpha);
        lnicons.startAnimation(animation_scale);
    }

    private void animateUI_2() {
        View main_btnNewGame = findViewById(R.id.main_btnNewGame);

        AlphaAnimation animation_alpha = new AlphaAnimation(0.0f, 1.0f);
        animation_alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_alpha.setDuration(200);
        ScaleAnimation animation_scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_scale.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_scale.setDuration(200);

        // The 400 ms gap is longer than this stage's 200 ms animation, so there is a short pause
        // before the login row appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_3();
            }
        }, 400);
        //Show button
        main_btnNewGame.setVisibility(View.VISIBLE);
        main_btnNewGame.startAnimation(animation_alpha);
        main_btnNewGame.startAnimation(animation_scale);
    }

    private void animateUI_3() {
        // Stage 3 only forwards to stage 5, which reveals the login row and then schedules stage
        // 4.
        animateUI_5();
    }

    /**
     * pivotX is the horizontal pivot: 1.0 grows from the right edge, 0.5 from the centre and 0.0
     * from the left, always from the top. The set's duration and interpolator apply to both
     * children.
     */
    public AnimationSet getBtnAnims(float pivotX) {
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(200);

        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        Animation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, pivotX,
                Animation.RELATIVE_TO_SELF, 0f
        );


        set.addAnimation(alpha);
        set.addAnimation(scale);

        return set;
    }

    private void animateUI_4() {


        // The three score buttons grow from different pivots: the top list from its right edge,
        // friends from its centre and city scores from its left edge, all from the top.
        View buttonTop = findViewById(R.id.main_btnTopList);
        buttonTop.setVisibility(View.VISIBLE);
        buttonTop.startAnimation(getBtnAnims(1.0f));

        View buttonFr = findViewById(R.id.main_btnTopFriends);
        buttonFr.setVisibility(View.VISIBLE);
        buttonFr.startAnimation(getBtnAnims(0.5f));

        View buttonCit = findViewById(R.id.main_btnCityScores);
        Animation animation1 = getBtnAnims(0.0f);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });

        buttonCit.setVisibility(View.VISIBLE);
        buttonCit.startAnimation(animation1);
        // The logo is revealed in the same frame as the score buttons, with no further delay.
        animateUI_6();

    }

    private void animateUI_5() {
        View lnLogin = findViewById(R.id.lnLogin);

        AlphaAnimation animation_alpha = new AlphaAnimation(0.0f, 1.0f);
        animation_alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_alpha.setDuration(200);
        ScaleAnimation animation_scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_scale.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_scale.setDuration(200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateUI_4();
            }
        }, 400);
        //Show button
        lnLogin.setVisibility(View.VISIBLE);
        lnLogin.startAnimation(animation_alpha);
        lnLogin.startAnimation(animation_scale);
    }

    private void animateUI_6() {
        View imgLogo = findViewById(R.id.imgLogo);


        AlphaAnimation animation_alpha = new AlphaAnimation(0.0f, 1.0f);
        animation_alpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_alpha.setDuration(200);
        ScaleAnimation animation_scale = new ScaleAnimation(0.0f, 1.0f, 0.0f,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation_scale.setInterpolator(new AccelerateDecelerateInterpolator());
        animation_scale.setDuration(200);

        //Show button
        imgLogo.setVisibility(View.VISIBLE);
        imgLogo.startAnimation(animation_alpha);
        imgLogo.startAnimation(animation_scale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Facebook Activate the app
        try {
            // Facebook app-event activation is wrapped so that a failure there only logs and does
            // not stop the screen from starting.
            AppEventsLogger.activateApp(getApplication());
        } catch (Exception ex) {
            Log.e("Facebook init exception", ex.toString());
        }
        uiHelper = new UIHelper(this);
        localDataHelper = new LocalDataHelper(this);
        // Marks the user as not logged in to the web service on every create; GetOnlineScores and
        // addBonus check this key before any request.
        localDataHelper.SetData(LocalDataHelper.KeyIsUserLogin, "0");
        setContentView(R.layout.new_activity_main);
        // Settings load before GetUI because GetUI reads UtilHelper.settings for the game mode and
        // button visibility.
        UtilHelper.LoadSettings();
        GetUI();

        // Remote config is requested early so its completion listener can rebind buttons;
        // CheckGameExit runs right after with whatever values ConfigHelper holds then.
        GetRemoteConfig();

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        //initialize language preference when it is not set yet
        String languagePref = Settings.getStringValue(this, getResources().getString(R.string.pref_key_language), null);
        if (languagePref == null) {
            Configuration config = getResources().getConfiguration();
            Locale locale ;
            String lang = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // on newer versions of Android, use the locale property
                locale = getResources().getConfiguration().getLocales().get(0);
                lang = locale.getLanguage();

            } else {
                locale = config.locale;
                lang = locale.getLanguage();
            }
            // fall back to English if the device language is not supported by the app
            String[] languageCodes = getResources().getStringArray(R.array.language_codes);
            boolean langFound = false;
            for (String languageCode:languageCodes) {
                if (languageCode.equals(lang))
                {
                    langFound = true;
                    break;
                }
            }
            if (!langFound) {
                lang = "en";
            }
            Settings.saveStringValue(this, getResources().getString(R.string.pref_key_language), lang);
        }

        SoundPlayer.initSounds(this);


        // Shows a fixed notice when the running package name equals a package name from a string
        // resource.
        if (UtilHelper.GetPackageName().equals(getString(R.string.package_azercell))) {
            Toast.makeText(this, "Only for Sampleco Internal Use", Toast.LENGTH_LONG).show();
        }
        new BillingHelper(this);

        // The FacebookLogin instance lives in a static field of UtilHelper; onActivityResult and
        // the delayed login both use it, so it must exist before either runs.
        UtilHelper.FacebookLogin = new FacebookLogin();

        // After a Facebook logout the Google button returns only when no Google user id is stored.
        UtilHelper.FacebookLogin.setOnSuccessLogout(new FacebookLogin.OnSuccessLogout() {
            @Override
            public void onFacebookLogoutComplete() {
                trackScreen("buttonFacebookLogout");
                SetProfileButton();
                if (UtilHelper.GetGoogleUserId() == null) {
                    btnGoogleLogin.setVisibility(View.VISIBLE);
                }
            }
        });

        // After a Facebook login both Google buttons are hidden; the login is also reported to
        // Crashlytics Answers, with failures only logged.
        UtilHelper.FacebookLogin.setOnSuccessLogin(new FacebookLogin.OnSuccessLogin() {
            @Override
            public void onFacebookLoginComplete() {
                trackScreen("buttonFacebookLogin");

                SetProfileButton();
                btnGoogleLogin.setVisibility(View.GONE);
                btnGoogleLogout.setVisibility(View.GONE);

                try {
                    Answers.getInstance().logLogin(new LoginEvent()
                            .putMethod("Facebook Login")
                            .putSuccess(true));
                } catch (Exception ex) {
                    Log.e("Fabric Answers", ex.toString());
                }
            }
        });

        // The callback is attached right after construction, before the first UserLogin call,
        // which is scheduled 500 ms later.
        webServiceBusiness = new WebServiceBusiness();
        SetServiceCallback();


        try {
            // A failure here leaves mGoogleApiClient null, which onStart checks before connecting.
            InitializeGoogleLogin();
        } catch (Exception ex) {
            Log.e("InitializeGoogleLogin", ex.toString());
        }

        try {
            // AdMost is initialised only when at least one ad placement is enabled and ad removal
            // has not been bought; each layer of try blocks keeps an init failure from stopping
            // onCreate.
            if (ConfigHelper.AdinPopup || ConfigHelper.AdinBanner || ConfigHelper.QRefreshAdinVideo || ConfigHelper.QRefreshAdinVideo2) {
                if (!BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {
                    try {
                        AdMostConfiguration.Builder builder = new AdMostConfiguration.Builder(MainActivity.this, UtilHelper.settings.AdmostId);
                        AdMost.getInstance().init(builder.build());
                    } catch (Exception ex) {
                        Log.e("admost init exception", ex.toString());
                    }
                }
            }
        } catch (Exception ex) {

        }

        adHelper = new AdHelper(MainActivity.this);

        // This thread shows at most one startup prompt per launch. In priority order these are:
        // first-run help, unseen news, the rate box, Facebook auto-login, and the guest profile.
        // The rate box, news and profile dialogs hop to the UI thread themselves; help is posted
        // there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "showHelp" is set to "0" before the dialog is shown, so help opens automatically
                // only on the first run where it is enabled.
                if (localDataHelper.GetData("showHelp").equals("") && ConfigHelper.IsEnableShowHelp) {
                    localDataHelper.SetData("showHelp", "0");
                    trackScreen("dialogHelp show auto");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowHelp(null);
                        }
                    });
                    return;
                }
                // News is shown when no news id has been stored yet or the stored id is below
                // ConfigHelper.NewsId, and only if the news text is non-empty: a stored 3 against
                // NewsId 4 shows it, and ShowNews then stores 4.
                if (UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLastShowNewsId).equals("") ||
                        UtilHelper.localDataHelper.GetDataInt(LocalDataHelper.KeyLastShowNewsId) < ConfigHelper.NewsId) {
                    if (!ConfigHelper.NewsText.equals("")) {
                        try {
                            ShowNews();
                        } catch (Exception ex) {
                            Log.e("ShowNews error", ex.toString());
                        }
                        return;
                    }
                }
                // The thresholds come from RateBoxFrequency: twice it for the rate box, plus 2 for
                // Facebook auto-login, minus 5 for the guest profile, so a frequency of 10 gives
                // 20, 12 and 5. In this else-if chain a later Counter call runs only when the
                // earlier ones returned false.
                if (UtilHelper.Counter("ratebox", (ConfigHelper.RateBoxFrequency * 2))) {
                    ShowRateBox();
                    boolShowRatebox = true;
                } else if (UtilHelper.Counter("fblogin", ConfigHelper.RateBoxFrequency + 2)) {
                    trackScreen("functionFacebookAutoLogin");
                    UtilHelper.FacebookLogin.Login(MainActivity.this);
                } else if (UtilHelper.Counter("guestlogin", ConfigHelper.RateBoxFrequency - 5)) {
                    // The guest profile dialog is offered only to users with no Facebook token, no
                    // cached Google id and no guest name.
                    if (AccessToken.getCurrentAccessToken() == null && localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId).equals("") && localDataHelper.GetData(LocalDataHelper.KeyGuestName).equals("")) {
                        ShowProfileDialog();

                    }
                }
            }
        }).start();

        // Sound state is stored in two places, the SOUND key and the "sound" setting, and both are
        // kept in step with SoundPlayer.volumeOn. An unset key defaults to sound on.
        String sound = UtilHelper.localDataHelper.GetData("SOUND");
        if (sound.equals("")) {
            UtilHelper.localDataHelper.SetData("SOUND", "1");
            SoundPlayer.volumeOn = true;
            Settings.saveBooleanValue(this, "sound", true);
        } else if (sound.equals("0")) {
            btnSound.setBackgroundResource(R.drawable.new_soundoff);
            SoundPlayer.volumeOn = false;
            Settings.saveBooleanValue(this, "sound", false);
        }


        if (UtilHelper.isConnected()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UtilHelper.FacebookLogin.SetFacebookButton(loginButton);
                    IsSocialLogin = false;
                    IsSetUsername = false;
                    webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);

                }
            }, 500);
        }

        // These refreshes run before initialized() hides the animated views, so the views are set
        // up before they are revealed.
        BindUIConfig();
        SetProfileButton();
        RefreshCategory();
        refreshFlag();
        initialized();


        if (ConfigHelper.AnagogService && UtilHelper.isAnagogService()) {
            StartAnagog();
        } else {
            StopAnagog();
        }
    }


    public void GetUI() {

        // The deduction guard is reset whenever the views are bound, so a new activity instance
        // never starts blocked.
        SUB_SCORE_NOT_FINISHED = 0;
        imgLogo = findViewById(R.id.imgLogo);
        tvBest = findViewById(R.id.tvBest);
        tvTotal = findViewById(R.id.tvTotal);

        // The total starts empty and hidden until RefreshScores has a cached score; mode "4" uses
        // GONE for the best line while other modes use INVISIBLE.
        tvTotal.setText("");
        btnSound = findViewById(R.id.btnSound);
        btnGift = findViewById(R.id.btnGift);
        if (UtilHelper.settings.GameMode.equals("4")) {
            tvBest.setVisibility(View.GONE);
        } else {
            tvBest.setVisibility(View.INVISIBLE);
        }
        tvTotal.setVisibility(View.INVISIBLE);
        loginButton = findViewById(R.id.main_facebookLoginButton);
        btnStore = findViewById(R.id.main_btnStore);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnHelp = findViewById(R.id.btnHelp);
        btnStore.setVisibility(View.INVISIBLE);
        btnPrivacy.setVisibility(View.INVISIBLE);

        btnLocation = findViewById(R.id.main_btnLocation);
        btnLocation.setVisibility(View.INVISIBLE);

        btnDuel = findViewById(R.id.main_btnDuel);
        btnMyScores = findViewById(R.id.main_btnMyScores);
        btnExtraPoints = findViewById(R.id.main_btnExtraPoints);

        btnDuel.setVisibility(View.INVISIBLE);
        layoutProgress = findViewById(R.id.main_layoutProgress);
        layoutProgress.setVisibility(View.GONE);

        btnGoogleLogin = findViewById(R.id.main_googleLogin);
        btnGoogleLogout = findViewById(R.id.main_googleLogout);
        imgBtnProfile = findViewById(R.id.main_imgBtnProfile);

        btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setVisibility(UtilHelper.settings.IsVisibleSettingsButton ? View.VISIBLE : View.GONE);

        lnSelectCategory = findViewById(R.id.main_lnSelectCategory);
        // The category selector needs both the SelectCategoryAtLogo setting and at least one
        // category.
        lnSelectCategory.setVisibility((UtilHelper.settings.SelectCategoryAtLogo && UtilHelper.GetCategories().length > 0) ? View.VISIBLE : View.GONE);
        tvCategory = findViewById(R.id.main_tvCategory);
        imgBtnNextCategory = findViewById(R.id.main_imgBtnNextCategory);
        imgBtnPrevCategory = findViewById(R.id.main_imgBtnPrevCategory);

        RefreshCity();

        // In mode "4" Russian gets larger 19 sp text on the menu buttons, and other languages get
        // the custom font from assets instead.
        if (UtilHelper.settings.GameMode.equals("4")) {
            Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/brandon.otf");
            if (localDataHelper.GetData(LocalDataHelper.KeyLanguage).equalsIgnoreCase("ru")) {

                ((Button) findViewById(R.id.main_btnNewGame)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                btnDuel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                btnMyScores.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                btnExtraPoints.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                btnLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);

            } else {

                ((Button) findViewById(R.id.main_btnNewGame)).setTypeface(custom_font);
                btnDuel.setTypeface(custom_font);
                btnMyScores.setTypeface(custom_font);
                btnExtraPoints.setTypeface(custom_font);
                btnLocation.setTypeface(custom_font);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first; it returns true when the
        // result was a Facebook login.
        boolean isFacebookCallback = UtilHelper.FacebookLogin.callbackManager.onActivityResult(
                requestCode, resultCode, data);

        // For a Google sign-in or a Facebook result the Google result is parsed;
        // handleSignInResult ignores a null or failed result, so for Facebook this mainly triggers
        // the social server login and hides the guest profile button.
        if (requestCode == RC_SIGN_IN || isFacebookCallback) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            if (webServiceBusiness != null) {
                IsSocialLogin = true;
                IsSetUsername = false;
                webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);
                imgBtnProfile.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void SetServiceCallback() {
        webServiceBusiness.SetOnWebServiceBusinessCallback(new WebServiceBusiness.OnWebServiceBusinessCallback() {
            @Override
            public void onLoginSuccess() {

                // After a successful login the score fetch and city label run first, and the city
                // or location prompt depends on its own Counter threshold (RateBoxFrequency times
                // 2 plus 5).
                GetOnlineScores();
                RefreshCity();
                if (UtilHelper.Counter("city", ConfigHelper.RateBoxFrequency * 2 + 5)) {
                    if (ConfigHelper.IsEnableLocationButton) {
                        showLocationSelection();
                    } else {
                        ShowSelectCity();
                    }
                }
                layoutProgress.setVisibility(View.GONE);
                // A list screen requested before login finished is reopened here. Passing a null
                // view skips the guest-profile prompt in ShowCityScores and ShowRichList, but the
                // one-second click guard still applies, so a tap within the last second drops the
                // call.
                if (CallScoresFunction.equals("ShowCityScores")) {
                    ShowCityScores(null);
                } else if (CallScoresFunction.equals("ShowFriendList")) {
                    ShowFriendList(null);
                } else if (CallScoresFunction.equals("ShowRichList")) {
                    ShowRichList(null);
                }
            }
        });
    }

    public void AddBanner() {

        // The banner is built on the UI thread only when ad removal has not been bought, then
        // added to the ad container and handed to AdHelper.
        if (!BillingHelper.GetCurrentStatus().IsBuyRemoveAd) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdView adView = new AdView(MainActivity.this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(UtilHelper.settings.AdmobBannerId);
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    adView.loadAd(adRequest);
                    RelativeLayout layoutAd = findViewById(R.id.main_layoutAd);
                    layoutAd.addView(adView);
                    adHelper.setBanner(layoutAd, adView);
                }
            });
        }
    }

    public void NewGame(View v) {
        SoundPlayer.playSound(this, R.raw.click);

        AnimationHelper.StartBasicAlphaAnimation(v, 0.20f, 1, 500, 100);

        trackScreen("NewGameStart clicked");

        // The game starts before the ad popup is requested, so the callback only tracks the close;
        // compare Duello, which starts only when the popup closes.
        NewGameStart();
        final AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onPopupClosed() {
                trackScreen("NewGameStart adClosed");
            }

            @Override
            public void onNotReward() {

            }
        };
        adHelper.setAdCallback(callback);

        adHelper.ShowAdPopup("main", ConfigHelper.AdFrequency);

    }

    public void NewGameStart() {
        // When the remote game permission is "exit", the blocking exit dialog is shown instead of
        // starting a game.
        if (UtilHelper.settings.IsCheckGamePermission() && ConfigHelper.GamePermission.equals("exit")) {
            CheckGameExit();
            return;
        }

        trackScreen("NewGameStart button");

        // A stored day above today's day of month, meaning the month has rolled over, counts as 0.
        // When the stored day is more than 4 days back, today is saved and the duel offer may
        // appear: a stored 3 with today 10 saves 10, while a stored 28 with today 2 becomes 0, and
        // since 0 is not below -2 nothing is saved or offered.
        int currentDayNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int lastDayNumber = 0;

        if (localDataHelper.GetDataInt(LocalDataHelper.DayNumber) > currentDayNumber) {
            lastDayNumber = 0;
        } else {
            lastDayNumber = localDataHelper.GetDataInt(LocalDataHelper.DayNumber);
        }
        if (lastDayNumber < (currentDayNumber - 4)) {
            localDataHelper.SetData(LocalDataHelper.DayNumber, String.valueOf(currentDayNumber));
        }
        if (UtilHelper.isConnected() && ConfigHelper.IsEnableDuelButton) {
            if (lastDayNumber < (currentDayNumber - 4)) {
                final Dialog dialog = new Dialog(MainActivity.this);
                // The duel-or-new-game dialog cannot be cancelled by back or an outside tap, so
                // the user must choose one of the two buttons.
                dialog.setCancelable(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_duel_or_new);
                Button btnDuel = dialog.findViewById(R.id.dialogconfirm_btnDuel);
                Button btnNewGame = dialog.findViewById(R.id.dialogconfirm_btnNewGame);

                btnNewGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        trackScreen("buttonNewGame_dialogDuel_No");
                        startNewGame();
                    }
                });

                btnDuel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        trackScreen("buttonNewGame_dialogDuel_Yes");
                        Intent newIntent = new Intent(MainActivity.this, DuelMainActivity.class);
                        startActivity(newIntent);
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                startNewGame();
            }

        } else {
            startNewGame();
        }
    }

    public void startNewGame() {

        Intent timerIntent = new Intent(MainActivity.this, GameActivity.class);
        if(UtilHelper.settings.GameMode.equals("3")) {
            timerIntent = new Intent(MainActivity.this, GameActivity3.class);
        }

        // start difficulty select activity instead of game activity
        startActivity(new Intent(MainActivity.this, DifficultyActivity.class));
        // Both game modes open the difficulty screen with the slide-in transition used by the
        // other menu screens.
        overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
    }

    public void Duello(View v) {
        AnimationHelper.StartBasicAlphaAnimation(v, 0.20f, 1, 500, 100);
        trackScreen("DuelloStart clicked");

        final AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onPopupClosed() {
                // The duel opens only after the ad popup reports closed.
                DuelloStart();
                trackScreen("DuelloStart adClosed");
            }

            @Override
            public void onNotReward() {

            }
        };
        adHelper.setAdCallback(callback);
        adHelper.ShowAdPopup("main", ConfigHelper.AdFrequency);
    }


    public void DuelloStart() {

        trackScreen("DuelloStart function");
        // Saving today's day of month resets the window NewGameStart uses before offering a duel
        // again.
        localDataHelper.SetData(LocalDataHelper.DayNumber, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

        if (UtilHelper.isConnected()) {
            Intent newIntent = new Intent(MainActivity.this, DuelMainActivity.class);
            startActivity(newIntent);
        } else {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        }
    }

    public void Sound(View v) {
        trackScreen("iconSound");
        Button btn = (Button) v;


        // Only "1" counts as on; any other stored value, including an empty one, switches sound
        // on.
        if (UtilHelper.localDataHelper.GetData("SOUND").equals("1")) {
            UtilHelper.localDataHelper.SetData("SOUND", "0");
            btn.setBackgroundResource(R.drawable.new_soundoff);
            SoundPlayer.volumeOn = false;
            Settings.saveBooleanValue(this, "sound", false);

        } else {
            UtilHelper.localDataHelper.SetData("SOUND", "1");
            btn.setBackgroundResource(R.drawable.new_soundon);
            SoundPlayer.volumeOn = true;
            Settings.saveBooleanValue(this, "sound", true);
        }
    }

    public void newRate(View v) {
        trackScreen("iconRate");
        ShowRateBox();
    }

    public void Rate(View v) {
        // Rating is recorded through the rate-box counter before the store page opens.
        UtilHelper.SetPassiveCounterRateBox("ratebox");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        String packageName = getApplicationContext().getPackageName();
        // The store app's market URI is tried first; when no activity handles it, MyStartActivity
        // returns false and the web store page is opened instead.
        goToMarket.setData(Uri.parse("market://details?id=" + packageName));
        if (!MyStartActivity(goToMarket)) {
            goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            MyStartActivity(goToMarket);
        }
    }

    public void ShowRateBox() {
        trackScreen("dialogRate_Rate show");
        // This can be called from the startup background thread, so the dialog is built on the UI
        // thread and shown 500 ms later, only if the activity is not finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_ratebox2);
                        Button btnOk = dialog.findViewById(R.id.dialogRate_yes);
                        Button btnCancel = dialog.findViewById(R.id.dialogRate_no);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Rate(null);
                                dialog.hide();
                                trackScreen("dialogRate_Rate 5 stars clicked");
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Declining also goes through the passive rate-box counter, the
                                // same call a rating makes.
                                UtilHelper.SetPassiveCounterRateBox("ratebox");
                                dialog.hide();
                                trackScreen("dialogRate_Not liked clicked");
                            }
                        });
                        dialog.setCanceledOnTouchOutside(true);
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    }
                }, 500);
            }
        });

    }

    public void ShowHelp(View v) {
        try {
            trackScreen("dialogHelp show total");
            HelpDialog help_dialog = new HelpDialog(this);
            // Help is skipped when the activity is finishing; any exception is sent as a tracking
            // event instead of being thrown.
            if (!this.isFinishing()) {
                help_dialog.show();
            }
        } catch (Exception e) {
            trackScreen("dialogHelp show total" + e.toString());
        }
    }

    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            // Returns false only when no activity can handle the intent, letting Rate fall back to
            // the web URL.
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * mLastClickTime1 is shared by ShowCityScores and ShowRichList, so a tap on either within 1000
     * ms of the other is ignored.
     */
    private long mLastClickTime1 = 0, mLastClickTime2 = 0;

    public void ShowCityScores(View v) {
        if (SystemClock.elapsedRealtime() - mLastClickTime1 < 1000) {
            return;
        } else {
            mLastClickTime1 = SystemClock.elapsedRealtime();

            SoundPlayer.playSound(this, R.raw.click);
            if (UtilHelper.isConnected()) {
                // The counter runs on every online tap; then, for a guest named with the "User"
                // prefix whose stored "ShowProfileDialog" value is 1, 4 or 7, the profile dialog
                // opens instead and the screen is remembered for after login.
                UtilHelper.Counter("ShowProfileDialog", 15);

                if (v != null && localDataHelper.GetData(LocalDataHelper.KeyGuestName).startsWith("User")
                        && (localDataHelper.GetDataInt("ShowProfileDialog") == 1 || localDataHelper.GetDataInt("ShowProfileDialog") == 4 || localDataHelper.GetDataInt("ShowProfileDialog") == 7)) {
                    CallScoresFunction = "ShowCityScores";
                    ShowProfileDialog();
                    return;
                }
                CallScoresFunction = "";
                String myCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);

                trackScreen("buttonCityRating");
                // With no cached city the user picks a city first; otherwise the ranking opens
                // filtered by that city after the ad popup.
                if (myCity.equals("")) {
                    Intent newIntent = new Intent(MainActivity.this, UpdateCityActivity.class);
                    newIntent.putExtra("ListType", "Rich");
                    newIntent.putExtra("FilterType", "City");
                    startActivity(newIntent);
                    overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                } else {
                    ShowRatingActivity("Rich", "City", myCity);
                }
                AnimationHelper.StartBasicAlphaAnimation(v, 0.20f, 1, 500, 100);
            } else {
                Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showLocationSelection() {
        if (UtilHelper.isConnected()) {
            // Unlike showLocation, this only opens the location picker when no latitude is cached
            // and does nothing otherwise.
            String myLatitude = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);

            if (myLatitude.equals("")) {
                Intent newIntent = new Intent(MainActivity.this, UpdateLocationActivity.class);
                newIntent.putExtra("ListType", "Rich");
                newIntent.putExtra("FilterType", "City");
                newIntent.putExtra("FilterValue", "999");
                startActivity(newIntent);
            }
        } else {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        }
    }

    public void showLocation() {


        if (UtilHelper.isConnected()) {
            String myLatitude = localDataHelper.GetData(LocalDataHelper.KeyCacheMyLocationLat);

            // Without a cached latitude the location picker opens; with one, the ranking opens
            // with the filter value "999".
            if (myLatitude.equals("")) {
                Intent newIntent = new Intent(MainActivity.this, UpdateLocationActivity.class);
                newIntent.putExtra("ListType", "Rich");
                newIntent.putExtra("FilterType", "City");
                newIntent.putExtra("FilterValue", "999");
                startActivity(newIntent);
            } else {
                ShowRatingActivity("Rich", "City", "999");
            }
        } else {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
        }
    }

    public void onLocation(View view) {

        trackScreen("buttonLocationRating");

        showLocation();
        AnimationHelper.StartBasicAlphaAnimation(view, 0.20f, 1, 500, 100);

    }

    public void ShowSelectCity() {

        String myCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);
        // The city picker opens only when no city is cached; "ReturnMain" is passed as "1".
        if (myCity.equals("")) {
            Intent newIntent = new Intent(MainActivity.this, UpdateCityActivity.class);
            newIntent.putExtra("ReturnMain", "1");
            startActivity(newIntent);
        }
    }

    private void ShowRatingActivity(String listType, String filterType, String filterValue) {

        // The intent is final so the ad callback can reach it; the rating screen opens only from
        // onPopupClosed, after the ad popup reports closed.
        final Intent newIntent = new Intent(MainActivity.this, FacebookScoresActivity.class);
        newIntent.putExtra("ListType", listType);
        newIntent.putExtra("FilterType", filterType);
        newIntent.putExtra("FilterValue", filterValue);

        trackScreen("ShowRatingActivity clicked");
        final AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onPopupClosed() {
                startActivity(newIntent);
                overridePendingTransition(R.anim.slide_right_to_left_1, R.anim.slide_right_to_left_2);
                trackScreen("ShowRatingActivity adClosed");
            }

            @Override
            public void onNotReward() {

            }
        };
        adHelper.setAdCallback(callback);

        adHelper.ShowAdPopup("main", ConfigHelper.AdFrequency);
    }

    public void ShowRichList(View v) {

        if (SystemClock.elapsedRealtime() - mLastClickTime1 < 1000) {
            return;
        } else {
            mLastClickTime1 = SystemClock.elapsedRealtime();

            SoundPlayer.playSound(this, R.raw.click);
            trackScreen("buttonTopListRating");
            if (UtilHelper.isConnected()) {
                UtilHelper.Counter("ShowProfileDialog", 15);

                // Same guest-profile interception as ShowCityScores, sharing the same counter key
                // and the same 1, 4, 7 values.
                if (v != null && localDataHelper.GetData(LocalDataHelper.KeyGuestName).startsWith("User")
                        && (localDataHelper.GetDataInt("ShowProfileDialog") == 1 || localDataHelper.GetDataInt("ShowProfileDialog") == 4 || localDataHelper.GetDataInt("ShowProfileDialog") == 7)) {
                    CallScoresFunction = "ShowRichList";
                    ShowProfileDialog();
                    return;
                }
                CallScoresFunction = "";

                AnimationHelper.StartBasicAlphaAnimation(v, 0.20f, 1, 500, 100);
                // The top list uses the "All" filter with an empty value.
                ShowRatingActivity("Rich", "All", "");
            } else {
                Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            }
        }

    }

    public void onMyScores(View view) {
        // The fade runs only when online; offline the user gets a warning and no ad or screen.
        if (UtilHelper.isConnected()) {
            AnimationHelper.StartBasicAlphaAnimation(view, 0.20f, 1, 500, 100);
        } else {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            return;
        }
        trackScreen("buttonOnMyScores");
        final Intent newIntent = new Intent(MainActivity.this, MyScoresActivity.class);
        final AdHelper.AdCallback callback = new AdHelper.AdCallback() {
            @Override
            public void onPopupClosed() {
                startActivity(newIntent);
                trackScreen("OnMyScores adClosed");
            }

            @Override
            public void onNotReward() {

            }
        };
        adHelper.setAdCallback(callback);
        adHelper.ShowAdPopup("main", ConfigHelper.AdFrequency);


    }

    public void ShowFriendList(View v) {
        SoundPlayer.playSound(this, R.raw.click);
        trackScreen("buttonFriendsRating");
        // Passing true requires a Facebook token even for Google users; when the server login is
        // still pending, the request is stored and resumed by the login callback.
        if (LoginAndNetworkControl("ShowFriendList", true)) {
            AnimationHelper.StartBasicAlphaAnimation(v, 0.20f, 1, 500, 100);
            ShowRatingActivity("Rich", "Friend", "");
        }
    }

    public Boolean LoginAndNetworkControl(String functionName, boolean isFacebookLoginControl) {
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            return false;
        }
        // Without a Facebook token, a Google login is enough only when Facebook is not required:
        // Google with false passes, Google with true fails, and no login at all fails either way.
        if (AccessToken.getCurrentAccessToken() == null) {
            if (!UtilHelper.GetIsLoginGoogle() || isFacebookLoginControl) {
                Toast.makeText(this, getString(R.string.str_facebook_login_warning), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        // Any KeyIsUserLogin value other than "1" means the server login has not completed; the
        // function name is stored so onLoginSuccess can call it, and the progress overlay shows
        // meanwhile.
        if (!localDataHelper.GetData(LocalDataHelper.KeyIsUserLogin).equals("1")) {
            CallScoresFunction = functionName;
            layoutProgress.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    public Boolean ScoreAndNetworkControl(String functionName) {
        if (!UtilHelper.isConnected()) {
            Toast.makeText(this, getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
            return false;
        }

        // Until RefreshScores has parsed a score, the call is deferred like a pending login. After
        // 13 seconds, if the overlay is still up, it is hidden, a warning is shown and
        // onPostResume re-runs login and the score fetch.
        if (!IsSetTotalScore) {
            CallScoresFunction = functionName;
            layoutProgress.setVisibility(View.VISIBLE);

            try {
                runOnUiThread(new Runnable() {
                    public void run() {


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (layoutProgress.getVisibility() == View.VISIBLE) {
                                        layoutProgress.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.str_internetwarning), Toast.LENGTH_LONG).show();
                                        if (webServiceBusiness == null) {
                                            webServiceBusiness = new WebServiceBusiness();
                                        }
                                        if (webServiceBusiness != null) {
                                            onPostResume();
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.e("ScoreAndNetwork error", ex.toString());
                                }
                            }
                        }, 13000);
                    }
                });
            } catch (Exception ex) {
                Log.e("ScoreAndNetworkControl", ex.toString());
            }

            return false;
        }
        return true;
    }

    public void onStore(View view) {
        // The view's tag, when set, names both the tracking event and the log line.
        if (view.getTag() != null) {
            trackScreen(view.getTag().toString());
        } else {
            trackScreen("onStore");
        }
        ilog(view.getTag() != null ? view.getTag().toString() : "onStore");

        Intent storeIntent = new Intent(MainActivity.this, StoreActivity.class);
        startActivity(storeIntent);

    }

    public void trackScreen(String screenName) {
        // Every event from this screen goes under the "screenMain" category with an "sMain_"
        // prefix on its name.
        AppController.getInstance().trackEvent("screenMain", "sMain_" + screenName, "");
    }

    public void ShowNews() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The news id is stored before the dialog is built, so each news item is shown at
                // most once, even if showing it fails.
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastShowNewsId, String.valueOf(ConfigHelper.NewsId));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OpenHtmlDialog(ConfigHelper.NewsText);
                        } catch (Exception ex) {
                            Log.e("ShowNews error", ex.toString());
                        }
                    }
                }, 500);
            }
        });
    }

    public void ShowPrivacy(View view) {
        try {
            trackScreen("functionShowPrivacy");

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_news);


            WebView news_web = dialog.findViewById(R.id.dialognews_webContent);
            Button news_btnOK = dialog.findViewById(R.id.dialognews_btnOk);
            news_btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();
                }
            });

            final Button news_btnIn = dialog.findViewById(R.id.dialognews_btnIn);
            final Button news_btnOut = dialog.findViewById(R.id.dialognews_btnOut);

            // The opt-in and opt-out buttons swap visibility on each tap and write a value under
            // the AnagogService key; both stay hidden when the remote flag is off.
            news_btnOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        trackScreen("functionPrivacyOptout");
                        dialog.findViewById(R.id.dialognews_btnIn).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.dialognews_btnOut).setVisibility(View.GONE);
                        localDataHelper.SetData(LocalDataHelper.AnagogService, "10");
                        StopAnagog();
                    } catch (Exception ex) {
                        Log.e("ShowPrivacy error", ex.toString());
                    }
                }
            });
            news_btnIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        trackScreen("functionPrivacyOptin");
                        dialog.findViewById(R.id.dialognews_btnOut).setVisibility(View.VISIBLE);
                        dialog.findViewById(R.id.dialognews_btnIn).setVisibility(View.GONE);
                        localDataHelper.SetData(LocalDataHelper.AnagogService, "0");
                        StartAnagog();
                    } catch (Exception ex) {
                        Log.e("ShowPrivacy error", ex.toString());
                    }
                }
            });
            // The initial button reflects UtilHelper.isAnagogService(), before the remote flag
            // check below may hide both.
            if (UtilHelper.isAnagogService()) {
                news_btnIn.setVisibility(View.GONE);
                news_btnOut.setVisibility(View.VISIBLE);
            } else {
                news_btnIn.setVisibility(View.VISIBLE);
                news_btnOut.setVisibility(View.GONE);
            }
            if (!ConfigHelper.AnagogService) {
                news_btnIn.setVisibility(View.GONE);
                news_btnOut.setVisibility(View.GONE);
            }


            news_web.loadUrl("http://app.example/game/all/privacy4.html");
            news_web.setBackgroundColor(Color.TRANSPARENT);
            dialog.setCanceledOnTouchOutside(true);
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception ex) {
            Log.e("ShowPrivacy error", ex.toString());
        }
    }

    public void OpenHtmlDialog(String html) {
        trackScreen("functionShowAutoNews");
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_news);
        WebView news_web = dialog.findViewById(R.id.dialognews_webContent);
        Button news_btnOK = dialog.findViewById(R.id.dialognews_btnOk);
        news_btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.hide();
            }
        });
        // The HTML string is rendered directly with loadData, with the charset given in the MIME
        // type.
        news_web.loadData(html, "text/html; charset=UTF-8", null);
        news_web.setBackgroundColor(Color.TRANSPARENT);
        dialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void CheckGameExit() {
        // A permission value of more than two characters triggers the dialog; "exit" shows a fixed
        // message, and any other value is itself rendered as HTML. Tapping OK finishes the
        // activity.
        if (UtilHelper.settings.IsCheckGamePermission() && ConfigHelper.GamePermission.length() > 2) {
            trackScreen("forceGameExit");
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_news);
            dialog.setCanceledOnTouchOutside(false);

            WebView news_web = dialog.findViewById(R.id.dialognews_webContent);
            Button news_btnOK = dialog.findViewById(R.id.dialognews_btnOk);
            news_btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.hide();
                    finish();
                }
            });

            if (ConfigHelper.GamePermission.equals("exit")) {
                news_web.loadData("<p>\n" +
                        "<p align=\"center\"><font color=\"#FFFFFF\" size=\"4\">Game is unpublished. Please contact with www.publisher.example\n" +
                        "</font></p>", "text/html; charset=UTF-8", null);
            } else {
                news_web.loadData(ConfigHelper.GamePermission, "text/html; charset=UTF-8", null);
            }
            news_web.setBackgroundColor(Color.TRANSPARENT);

            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    public void GetRemoteConfig() {

        // The listener is registered before the fetch so a completed fetch rebinds buttons and the
        // flag; the work is posted to the UI thread because the callback may arrive on another
        // thread.
        ConfigHelper.setOnCompleteEventListener(new ConfigHelper.OnCompleteEventListener() {
            @Override
            public void onEvent() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindUIConfig();
                        refreshFlag();
                    }
                });

            }
        });

        ConfigHelper.GetRemoteConfig();
        CheckGameExit();
    }

    public void BindUIConfig() {

        String newserviceUrl = ConfigHelper.ServiceUrl;
        String cacheServiceUrl = localDataHelper.GetData(LocalDataHelper.CacheServiceUrl);
        // A service URL different from the cached one triggers another login with the current
        // flags.
        if (newserviceUrl != null && !newserviceUrl.equals(cacheServiceUrl)) {
            try {
                if (webServiceBusiness != null) {
                    webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);
                }
            } catch (Exception ex) {
                Log.e("2nd login", ex.toString());
            }
        }

        // The gift button is hidden when there is neither a gift URL nor a gift app list. It shows
        // the red, pulsing icon until the stored last-clicked URL equals the current GiftUrl.
        if (ConfigHelper.GiftUrl.equals("") && (ConfigHelper.GiftApps == null || ConfigHelper.GiftApps.equals(""))) {
            btnGift.setAlpha(0f);
            btnGift.setVisibility(View.GONE);
        } else {

            btnGift.setVisibility(View.VISIBLE);
            btnGift.setAlpha(1f);
            if (UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLastClickGiftUrl).equals(ConfigHelper.GiftUrl)) {
                btnGift.setBackgroundResource(R.drawable.new_apps);
                btnGift.clearAnimation();
            } else {
                btnGift.setBackgroundResource(R.drawable.new_appsred);
                AnimationHelper.StartBasicAlphaAnimationInfinite(btnGift, 0.55f, 1, 500, 0);
            }
        }

        if (!ConfigHelper.IsEnableShowPrivacy) {
            btnPrivacy.setVisibility(View.GONE);
        } else {
            btnPrivacy.setVisibility(View.VISIBLE);
        }

        if (!ConfigHelper.IsEnableShowHelp) {
            btnHelp.setVisibility(View.GONE);
        } else {
            btnHelp.setVisibility(View.VISIBLE);
        }

        if (!ConfigHelper.IsEnableInappBilling) {
            btnStore.setVisibility(View.GONE);
        } else {
            btnStore.setVisibility(View.VISIBLE);
        }
        if (!ConfigHelper.IsEnableLocationButton) {
            btnLocation.setVisibility(View.GONE);
        } else {
            btnLocation.setVisibility(View.GONE);
        }
        if (!ConfigHelper.IsEnableDuelButton) {
            btnDuel.setVisibility(View.GONE);
        } else {
            btnDuel.setVisibility(View.GONE);
        }

        if (!ConfigHelper.IsEnableMyScoreButton) {
            btnMyScores.setVisibility(View.GONE);
        } else {
            btnMyScores.setVisibility(View.GONE);
        }

        if (!ConfigHelper.IsEnableExtraPointsButton) {
            btnExtraPoints.setVisibility(View.GONE);
        } else {
            btnExtraPoints.setVisibility(View.GONE);
        }
    }

    public void Gift_Click(View v) {
        // The plain icon and cleared animation show immediately; storing GiftUrl as clicked makes
        // BindUIConfig keep it plain until the URL changes.
        btnGift.setBackgroundResource(R.drawable.new_apps);
        btnGift.clearAnimation();


        trackScreen("iconOtherApps");
        if (ConfigHelper.GiftApps != null) {
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastClickGiftUrl, ConfigHelper.GiftUrl);

            ShowAppsDialog();
        } else {
            UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLastClickGiftUrl, ConfigHelper.GiftUrl);
            trackScreen("iconOtherApps " + ConfigHelper.GiftUrl);

            Uri uri = Uri.parse(ConfigHelper.GiftUrl.startsWith("http") ? ConfigHelper.GiftUrl : "market://details?id=" + ConfigHelper.GiftUrl);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
            startActivity(goToMarket);
        }
    }


    public void RefreshCity() {
        String formattedCity;
        TextView btnCityScores_txt = findViewById(R.id.main_btnCityScores_txt);

        String cacheMyCity = localDataHelper.GetData(LocalDataHelper.KeyCacheMyCity);
        // With no cached city the label is left as it is. A value with a comma shows its second
        // part, so "X,Y" is shown as "Y", while a value without a comma is shown whole.
        if (!cacheMyCity.equals("")) {
            formattedCity = cacheMyCity;
            btnCityScores_txt.setText(formattedCity);
            if (formattedCity.contains(",")) {
                String[] cityParts = formattedCity.split(",");
                if (cityParts != null && cityParts.length >= 2)
                    btnCityScores_txt.setText(cityParts[1]);
            }

        }

    }


    public void InitializeGoogleLogin() {
        // Sign-in asks for email, profile and the profile and Plus login scopes, and the same
        // scope array is given to the sign-in button.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestScopes(new Scope(Scopes.PROFILE))
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        btnGoogleLogin.setSize(SignInButton.SIZE_STANDARD);
        btnGoogleLogin.setScopes(gso.getScopeArray());

        btnGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackScreen("buttonGoogleLogin");
                // Sign-in runs as an activity for RC_SIGN_IN; its result comes back through
                // onActivityResult.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });


        btnGoogleLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trackScreen("buttonGoogleLogout");
                // After Google sign-out completes, the cached account fields are cleared before
                // the buttons and profile icon are updated, since both read that cache.
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        ClearGoogleCache();
                        UpdateGoogleButtons();
                        SetProfileButton();
                    }
                });
            }
        });
        UpdateGoogleButtons();
    }

    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();

            // Name, email, photo URL and id of the account are cached in local data;
            // SetProfileButton and the startup profile prompt read the cached id.
            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleName, acct.getDisplayName());
            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleEmail, acct.getEmail());
            String photoUrl = "";
            try {
                // The photo URL loses its query and gets "?sz=120": ".../p.jpg?sz=50" becomes
                // ".../p.jpg?sz=120". An account with no photo throws here, and the stored URL
                // stays "".
                photoUrl = acct.getPhotoUrl().toString();
                String[] photoUrls = photoUrl.split("\\?");
                photoUrl = photoUrls[0] + "?sz=120";
            } catch (Exception ex) {
                Log.e("photoUrl", ex.toString());
            }
            localDataHelper.SetData(LocalDataHelper.KeyCacheGooglePictureUrl, photoUrl);
            localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleUserId, acct.getId());

            UpdateGoogleButtons();
            // Fabric Answers
            Answers.getInstance().logLogin(new LoginEvent()
                    .putMethod("Google Login")
                    .putSuccess(true));

        }

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    public void UpdateGoogleButtons() {
        // The Google button is hidden when a Google login is recorded or a Facebook token exists.
        btnGoogleLogin.setVisibility(UtilHelper.GetIsLoginGoogle() ? View.GONE : View.VISIBLE);
        if (AccessToken.getCurrentAccessToken() != null) {
            btnGoogleLogin.setVisibility(View.GONE);
        }
    }

    public void ClearGoogleCache() {
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleUserId, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleName, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGooglePictureUrl, "");
        localDataHelper.SetData(LocalDataHelper.KeyCacheGoogleEmail, "");
    }


    public void SetProfileButton() {

        // The profile button is shown only to guests, with neither a Facebook token nor a cached
        // Google id; the click listener is set again on each call.
        if (AccessToken.getCurrentAccessToken() == null && localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId).equals(""))
            imgBtnProfile.setVisibility(View.VISIBLE);
        else
            imgBtnProfile.setVisibility(View.GONE);

        imgBtnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackScreen("iconProfileEdit");
                ShowProfileDialog();
            }
        });
    }

    public void ShowProfileDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_profile);
                dialog.setCanceledOnTouchOutside(true);
                Button btnOk = dialog.findViewById(R.id.dialogprofile_btnOk);
                final EditText txtUsername = dialog.findViewById(R.id.dialogprofile_txtUsername);
                final EditText txtEmail = dialog.findViewById(R.id.dialogprofile_txtEmail);

                txtUsername.setText(localDataHelper.GetData(LocalDataHelper.KeyGuestName));
                txtEmail.setText(localDataHelper.GetData(LocalDataHelper.KeyGuestEmail));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty name is refused with a toast and the dialog stays open.
                        if (txtUsername.getText().length() <= 0) {
                            Toast.makeText(MainActivity.this, getString(R.string.str_warning_insert_name), Toast.LENGTH_LONG).show();
                            return;
                        }
                        localDataHelper.SetData(LocalDataHelper.KeyGuestName, txtUsername.getText().toString());
                        localDataHelper.SetData(LocalDataHelper.KeyGuestEmail, txtEmail.getText().toString());
                        // Saving sends a login flagged as a username change; its success callback
                        // then reopens any list screen stored in CallScoresFunction.
                        IsSocialLogin = false;
                        IsSetUsername = true;
                        webServiceBusiness.UserLogin(IsSocialLogin, IsSetUsername);

                        dialog.hide();
                        dialog.cancel();
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void ShowLanguageDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_language);
                dialog.setCanceledOnTouchOutside(true);
                Button btnOk = dialog.findViewById(R.id.dialoglanguage_btnOk);
                final Spinner spinner = dialog.findViewById(R.id.dialoglanguage_spinnerLanguage);
                // Language choices and their handling come from UIHelper; the OK button only
                // closes the dialog.
                uiHelper.SetLanguageSpinner(spinner);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.hide();
                        dialog.cancel();
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void onSettings(View view) {

        trackScreen("iconSettings");
        Intent intentSettings = new Intent(MainActivity.this, SettingsActivity.class);
        startActivity(intentSettings);

    }

    @SuppressLint("NewApi")
    public void reload() {
        // Honeycomb and later use recreate(); older versions finish and restart the same intent
        // with transitions off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        } else {
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();

            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    public void RefreshCategory() {
        tvCategory.setText(UtilHelper.GetCurrentCategoryName());

        // Category ids run from 1 to the number of categories; the arrow at either end is dimmed
        // to 0.3. With 3 categories and id 3 the next arrow dims, and with id 1 the previous one
        // does.
        if (UtilHelper.GetCurrentCategoryId() == UtilHelper.GetCategories().length)
            imgBtnNextCategory.setAlpha(0.3f);
        else
            imgBtnNextCategory.setAlpha(1f);

        if (UtilHelper.GetCurrentCategoryId() == 1)
            imgBtnPrevCategory.setAlpha(0.3f);
        else
            imgBtnPrevCategory.setAlpha(1f);
    }

    public void OnNextCategory(View view) {
        trackScreen("buttonChangeCategory");
        UtilHelper.SetNextCategory();
        RefreshCategory();
        // Changing category changes the score category id, so outside mode "4" the fetch skips the
        // cache and goes to the server.
        GetOnlineScores();
    }

    public void OnPrevCategory(View view) {
        trackScreen("buttonChangeCategory");
        UtilHelper.SetPrevCategory();
        RefreshCategory();
        GetOnlineScores();
    }

    public void ShowAppsDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_apps);

        dialog.setCanceledOnTouchOutside(true);

        final ListView appsList = dialog.findViewById(R.id.dialogapps_lvApps);
        ImageButton btnClose = dialog.findViewById(R.id.dialogapps_imgBtnCancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                dialog.dismiss();
            }
        });
        appsList.setAdapter(new AppListAdapter(this, ConfigHelper.GiftApps));
        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AppItem appItem = (AppItem) appsList.getItemAtPosition(position);
                trackScreen("iconOtherApps " + appItem.Name);
                // An item URL starting with "http" opens directly; otherwise the store page for
                // the item's package name opens.
                Uri uri = Uri.parse((appItem.Url != null && appItem.Url.startsWith("http")) ? appItem.Url : "market://details?id=" + appItem.PackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(goToMarket);
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void ShareApp(View view) {
        try {
            trackScreen("functionShareApp");

            String pkgName = getPackageName();
            // The shared link is the store page for this package, with the saved language appended
            // as the hl parameter.
            String link = "https://play.google.com/store/apps/details?id=" + pkgName + "&hl=" + localDataHelper.GetData(LocalDataHelper.KeyLanguage);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getApplicationInfo().loadLabel(getPackageManager()));
            share.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(Intent.createChooser(share, "Share"));
        } catch (Exception ex) {
            Log.e("ShareApp error", ex.toString());
        }

    }


    private void StartAnagog() {
    }

    private void StopAnagog() {
    }

}
