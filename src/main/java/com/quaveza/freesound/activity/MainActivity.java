/*
 * Home screen: a three-column grid of sound categories under a full-width header, with a
 * navigation drawer holding share, about, privacy policy, more apps and contact items. Tapping a
 * category opens LandingActivity with its grid position as the "position" extra, and tapping the
 * header opens LandingAllSoundActivity. The title, developer id and support address come from the
 * app info held by AppManager. The about dialog is skipped, and the more-apps and contact items
 * show a toast, when their value is null. On Android 6.0 and later each start asks at runtime for
 * any of five permissions not yet granted and logs each result.
 */
package com.quaveza.freesound.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.quaveza.freesound.R;
import com.quaveza.freesound.adapter.CategoryListAdapter;
import com.quaveza.freesound.helper.RecyclerViewMarginDp;
import com.quaveza.freesound.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements CategoryListAdapter.OnClickItemListener,
        CategoryListAdapter.OnHeaderClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    static final String TAG = "MyLog";

    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private CategoryListAdapter catsAdapter;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initInstance();
    }

    private void initInstance(){
        mRecyclerView = findViewById(R.id.rvCats);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        mToolbar = findViewById(R.id.toolbar);

        setToolbar();
        setDrawerLayout();
        setNavView();
        setRecyclerView();
    }

    private void setToolbar(){
        // Uses the title from app info when it is set, otherwise the app name resource.
        String app_title = AppManager.getInstance().getAppInfoData().getTitle();
        setSupportActionBar(mToolbar);
        if(app_title != null){

            if(getSupportActionBar() != null){
                getSupportActionBar().setTitle(app_title);
            }
        }else{
            getSupportActionBar().setTitle(R.string.app_name);
        }
    }

    private void setNavView(){
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setDrawerLayout(){
        // Binds the drawer to the toolbar's navigation button. syncState makes the icon match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawerLayout,mToolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }

    private void setRecyclerView(){
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewMarginDp(this,1,0,true,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNestedScrollingEnabled(false);

        // The activity is passed as the listener for item taps, header taps and one more adapter
        // argument.
        catsAdapter = new CategoryListAdapter(this, this, this);
        mRecyclerView.setAdapter(catsAdapter);

        // The header takes the full row, the categories one column each
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
    }

    @Override
    public void onClickItem(int position) {
        // The adapter's position is passed unchanged under the "position" extra for
        // LandingActivity to read.
        Intent intent = new Intent(this, LandingActivity.class);
        intent.putExtra("position",position);
        startActivity(intent);
    }

    @Override
    public void onHeaderClick(int position) {
        Intent intent = new Intent(this, LandingAllSoundActivity.class);
        startActivity(intent);
    }

    private void moreApp(){
        String developerId = AppManager.getInstance().getAppInfoData().getDeveloper();
        if(developerId != null){
            // The market: link opens the store app on the developer's search. When no app handles
            // it, the web store search for the same developer opens instead.
            Uri uri = Uri.parse("market://search?q=pub:" + developerId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=pub:" + developerId)));
            }
        }else{
            Toast.makeText(this, "Please try again later!", Toast.LENGTH_SHORT).show();
        }
    }

    private void aboutMyApp(){
        String appId = AppManager.getInstance().getAppInfoData().getDeveloper();
        // The dialog is shown only when a developer id is set. Its More App button leads to the
        // same store search as moreApp.
        if(appId != null){
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.app_name);
            alertDialog.setMessage("Developer : " + appId + System.getProperty("line.separator")+ "App Version : " + "1.0.3" +
                    System.getProperty("line.separator") + System.getProperty("line.separator") + "This application is sound effects (Sound Dashboard DJ)");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setPositiveButton("More App", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    moreApp();
                }
            });
            alertDialog.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            alertDialog.show();
        }
    }

    private void sendEmail(){
        String emailId = AppManager.getInstance().getAppInfoData().getMail();
        Log.d(TAG, "mail : " + emailId);

        if (emailId != null){
            // A SENDTO intent with a mailto URI limits the chooser to mail apps, with the address,
            // subject and body filled in.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Please enter your messages you want to support! ");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }else{
            Toast.makeText(this, "Can not send e-mail to Support. Please try again!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Every item closes the drawer afterwards, and returning true marks the item as handled.
        int id = menuItem.getItemId();
        if (id == R.id.nav_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The share text carries a store link built from this app's package name.
            String shareBody = "Best Sound Effect app Download Now!!. https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (id == R.id.about_me) {
            aboutMyApp();
        } else if (id == R.id.privacypolicy) {
            Intent intent = new Intent(this, TOSActivity.class);
            startActivity(intent);
        } else if (id == R.id.moreapp) {
            moreApp();
        }else if (id == R.id.contact_us) {
            sendEmail();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runtime permissions exist only from API 23. This runs on every onStart, so permissions
        // still missing are asked for again each time the screen returns. All missing ones go in a
        // single request under code 111.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionExternalStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionReadStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionInternet = checkSelfPermission(Manifest.permission.INTERNET);
            int wifiPermission = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            int networkStatePermission = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);

            List<String> permissions = new ArrayList<String>();
            if(permissionExternalStorage != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(permissionReadStorage != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(permissionInternet != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.INTERNET);
            }
            if(wifiPermission != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            if(networkStatePermission != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (!permissions.isEmpty()) {
                String[] params = permissions.toArray(new String[permissions.size()]);
                requestPermissions(params , 111);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case 111: {
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults is read at the same index as permissions, so each result is
                    // logged next to its permission name.
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        System.out.println("Permissions --> " + "Permission Granted: " + permissions[i]);
                        Log.d(TAG, "Permission Granted: " + permissions[i]);
                    }else if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                        System.out.println("Permissions --> " + "Permission Denied: " + permissions[i]);
                        Log.d(TAG, "Permission Denied: " + permissions[i]);
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
            }
        }
    }
}
