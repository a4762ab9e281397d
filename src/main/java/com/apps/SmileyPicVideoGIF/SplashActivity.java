/*
 * Shows a splash screen for three seconds, then routes the user from values saved in the "login"
 * preferences. If remember-me is set and the network is up, LoadLogin sends the saved user name
 * and password to the login URL in the background. On success it fills Constant.user_id,
 * Constant.userItem and Constant.isLogged, then opens MainActivity. A failed login still opens
 * MainActivity. Without remember-me, a first run opens IntroActivity and later runs open
 * MainActivity. Every path calls finish(), so back does not return to the splash.
 */
package com.apps.SmileyPicVideoGIF;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.apps.items.UserItem;
import com.apps.utils.Constant;
import com.apps.utils.JsonUtils;
import com.apps.utils.Methods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ProgressBar progressbar_login;
    Boolean isRemember = false;
    Methods methods;
    String username="",password="";
    Boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        methods = new Methods(this);
        methods.setStatusColor(getWindow(),null);

        hideStatusBar();

        progressbar_login = (ProgressBar) findViewById(R.id.progressbar_login);

        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // "appfirst" defaults to true, so a device with nothing stored is sent to IntroActivity.
        isFirst = sharedPreferences.getBoolean("appfirst", true);

        isRemember = sharedPreferences.getBoolean("rem",false);

        username = sharedPreferences.getString("user", "");
        password = sharedPreferences.getString("pass", "");
        // Restored before any login, so the saved id is in Constant.user_id even when login is
        // skipped or fails.
        Constant.user_id = sharedPreferences.getString("uid", "");

        // The Handler posts to the main thread, so the routing below, including LoadLogin.execute,
        // starts there after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemember) {
                    // When offline, the saved login is skipped and MainActivity opens with
                    // Constant.isLogged left as it was.
                    if (methods.isNetworkAvailable()) {
                        Log.e("username::", username);
                        new LoadLogin().execute(username,password);
                    }
                    else{
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
                        Intent i= new Intent(SplashActivity.this,MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
                else {
                    Intent i;
                    if (isFirst) {
                        i = new Intent(SplashActivity.this, IntroActivity.class);
                    }else{
                        i = new Intent(SplashActivity.this, MainActivity.class);
                    }
                    startActivity(i);
                    finish();
                }
            }
        }, 3000);
    }

    // ----------Hide status bar-----------
    void hideStatusBar() {
        // Below Jelly Bean the window fullscreen flag hides the status bar; newer versions use the
        // decor view's SYSTEM_UI_FLAG_FULLSCREEN instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Expects args[0] as user name and args[1] as password, and returns "1" for success or "0" for
     * any failure.
     */
    class LoadLogin extends AsyncTask<String, String, String> {

        String suc="", msg="";

        @Override
        protected void onPreExecute() {
            progressbar_login.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String user = args[0];
            String pass = args[1];
            // Uri.encode keeps characters such as & or spaces in the credentials from breaking the
            // query string.
            String json_strng = JsonUtils.getJSONString(Constant.URL_LOGIN_1+Uri.encode(user)+"&password="+Uri.encode(pass));
            String s;

            try {
                JSONObject json = new JSONObject(json_strng);
                JSONArray jsonArray = json.getJSONArray("FUNDRIVE_APP");
                // The first array element carries the result; a "success" of "0" means the login
                // was rejected and a "msg" is read.
                JSONObject objJson = jsonArray.getJSONObject(0);
                suc = objJson.getString("success");
                if(suc.equals("0")){
                    msg = objJson.getString("msg");
                    s = "0";
                }else{

                    Constant.user_id = objJson.getString("user_id");

                    // Only the id and name come from the response; the other UserItem fields are
                    // left as empty strings.
                    Constant.userItem = new UserItem(Constant.user_id,
                            objJson.getString("name"),"","","","");
                    s = "1";
                }

            }catch(JSONException e) {
                e.printStackTrace();
                s = "0";
            } catch (Exception e) {
                e.printStackTrace();
                s = "0";
            }
            return s;
        }

        protected void onPostExecute(String success) {
            progressbar_login.setVisibility(View.GONE);
            if (success.equals("1")) {
                Constant.isLogged = true;
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP clears any activities above an existing MainActivity in the task when
                // the login succeeds.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            } else if (success.equals("0")) {

                // A rejected or failed login only shows a toast, then continues to MainActivity as
                // a guest.
                Toast.makeText(SplashActivity.this, getResources().getString(R.string.login_not_success), Toast.LENGTH_SHORT).show();
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();

            }
        }
    }
}
