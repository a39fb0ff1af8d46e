/*
 * Runs the song list screen. onCreate builds a fixed list of raw-resource songs, measures each
 * one's length with a temporary MediaPlayer, and shows the list through an adapter next to a
 * navigation drawer and a banner ad. The drawer switches the shown list between the built-in songs
 * and the rows stored by DataBase, or opens other screens. share and Set_Songs act on the entry at
 * PostionFinal; Set_Songs copies that raw file to external storage, registers it with MediaStore
 * and makes it the default ringtone, asking for permissions and the system write-settings grant
 * along the way. Static fields share context, resources, player and database with the static
 * helpers, so onCreate has to run before those helpers.
 */
package com.pririlix.qtame.free.btair;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MainMusic extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The static fields are shared process-wide. context and mResousrces are set in onCreate, and
     * the static helpers (CopyRAWtoSDCard, the permission checks, requestWriteSettings,
     * onCallStop) need them set before they run.
     */
    public static RemoteViews not;
    public static Resources mResousrces;
    static Thread UpdateSeekBar;
    static MediaPlayer mp;
    static DrawerLayout drawer;
    static Notification notification;
    static Context context;
    ListView lvProduct;
    private List<musicListModal> AllSong;
    private List<musicListModal> LikeSong;
    private musicListAdabter adapter;
    private musicListAdabter adapter1;
    /**
     * The list view, share and Set_Songs all read this list; the drawer handlers clear and refill
     * this same list object instead of replacing it, then attach a new adapter.
     */
    static List<musicListModal> mProductList;
    ImageButton menuButton;
    static NotificationManager nm;
    public static boolean runNextThred=false;
    public static boolean random=false;
    public static boolean restsong=false;
    /**
     * An index into mProductList read by share() and Set_Songs(). It must be valid for whichever
     * list is currently shown, so switching lists resets it to 0.
     */
    public static  int PostionFinal=0;
    static RemoteViews simpleView;
    TextView title;
    private AdView mAdView;
    static DataBase dataBase;
    /**
     * Set to 1 only when the call listener paused playback for a ringing call, so the idle state
     * resumes only playback that listener paused itself.
     */
    static int callStop=0;
     TextView timesongsmain;
    TextView titlesongsmain;
    int  sec;
    int min;
   ContentValues songValues;
    File songFile ;
    private static final int REQUEST_WRITE_STORAGE = 112;

    View con;
    View secand;
    View first;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_music);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mResousrces = getResources();
        menuButton = findViewById(R.id.menuButton);

        // context points at this activity until another instance's onCreate replaces it; the
        // static helpers check permissions and start activities through it.
        context=this;




        first= getLayoutInflater().inflate(R.layout.first_page, null);
        con= getLayoutInflater().inflate(R.layout.content_main_music, null);

        dataBase=new DataBase(this);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/GESSTwoBold-Bold.ttf");
        title = findViewById(R.id.title);
        titlesongsmain=findViewById(R.id.titlesongsmain);

        AllSong=new ArrayList<>();
        LikeSong=new ArrayList<>();

        //get id listview
        lvProduct=findViewById(R.id.listview_music1);

        //add element to list
        AllSong.add(new musicListModal(1,"أمي",R.raw.b1 ,"",R.raw.a1));
        // The third argument is the same raw resource for every entry while the fifth differs per
        // song; the time starts empty and is filled in by the loop below. The liked-list rebuild
        // passes stored image and song in these same positions.
        AllSong.add(new musicListModal(1,"باباشكو  ",R.raw.b1,"",R.raw.a2));
        AllSong.add(new musicListModal(1,"صاحب أهلك",R.raw.b1,"",R.raw.a3));
        AllSong.add(new musicListModal(1,"صلوا على نبينا",R.raw.b1 ,"",R.raw.a4));
        AllSong.add(new musicListModal(1,"عيد المقاديد",R.raw.b1 ,"",R.raw.a5));
        AllSong.add(new musicListModal(1,"قلبي ينادي يارب ",R.raw.b1 ,"",R.raw.a6));
        AllSong.add(new musicListModal(1,"مادينة مادينة",R.raw.b1 ,"",R.raw.a7));
        AllSong.add(new musicListModal(1,"همسةفجر",R.raw.b1 ,"",R.raw.a8));
        AllSong.add(new musicListModal(1,"وديلي سلامي",R.raw.b1 ,"",R.raw.a9));

        AllSong.add(new musicListModal(1,"يااقصى نادينا",R.raw.b1 ,"",R.raw.a10));
        AllSong.add(new musicListModal(1,"ياطير الطاير",R.raw.b1 ,"",R.raw.a11));
        AllSong.add(new musicListModal(1,"ذكرى بقلبي",R.raw.b1 ,"",R.raw.a14));
        AllSong.add(new musicListModal(1,"بياع التفاح ",R.raw.b1 ,"",R.raw.a15));
        AllSong.add(new musicListModal(1,"مشتاق يابا",R.raw.b1 ,"",R.raw.a16));
        AllSong.add(new musicListModal(1,"هنا القدس",R.raw.b1 ,"",R.raw.a17));
        AllSong.add(new musicListModal(1,"صايم لا تكلمني",R.raw.b1 ,"",R.raw.a18));



        // The copy holds the same element objects as AllSong, so whatever settime changes on them
        // is also seen through AllSong when nav_camera refills the list.
        mProductList = new ArrayList<>(AllSong);
        for (int i = 0; i < mProductList.size(); i++)
        {
            // Each song gets a MediaPlayer only to read its length, released once the next is
            // made. Afterwards mp holds the last song's player. Example: 185000 ms formats as
            // "03:05". Lengths of an hour or more wrap, since only minutes and seconds are formatted.
            if (i > 0) mp.release();
            mp=MediaPlayer.create(getApplicationContext() ,
                    mProductList.get(i).getsong());
            Date date=new Date(mp.getDuration());
            DateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateFormatted = formatter.format(date);
            mProductList.get(i).settime(dateFormatted);
        }


        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed state;
        // syncState sets the icon to match the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // menuButton opens the same drawer from the start edge, alongside the toolbar toggle.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });


        // The adapter is given the shared mProductList itself, not a copy.
        adapter=new musicListAdabter(this, mProductList);
        lvProduct.setAdapter(adapter);


        mAdView = findViewById(R.id.adView) ;
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd returns at once; the ad content arrives later.
        mAdView.loadAd(adRequest);

    }




    @Override
    public void onBackPressed() {
            // No drawer check is made, so back follows the default handling even while the drawer
            // is open.
            MainMusic.super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_camera refills the shared list with every built-in song in AllSong order, keeping
        // the durations measured in onCreate.
        if (id == R.id.nav_camera) {
            mProductList.clear();
            PostionFinal=0;
            for (int i=0 ; i < AllSong.size();i++)
            {
                mProductList.add(AllSong.get(i));

            }

            adapter=new musicListAdabter(this, mProductList);
            lvProduct.setAdapter(adapter);
        } else if (id == R.id.nav_gallery) {
            mProductList.clear();
            PostionFinal=0;
            // Columns are read by position in table order: 0 id, 1 Name, 2 Song, 3 time, 4 image.
            // The constructor receives image third and Song fifth, the same positions the built-in
            // entries use, and the stored time is shown as is. A non-numeric id, Song or image
            // value makes parseInt throw; an empty table leaves the list empty, which share and
            // Set_Songs check for.
            Cursor rs_liked = dataBase.allDataLike();
            while (rs_liked.moveToNext()) {
                int   id2 = Integer.parseInt(rs_liked.getString (0));
                String Name=rs_liked.getString(1);
                int Song=Integer.parseInt(rs_liked.getString(2));
                String Time=rs_liked.getString(3);
                int image=Integer.parseInt(rs_liked.getString(4));
                mProductList.add(new musicListModal(id2 ,Name,image,Time,Song));
            }
            rs_liked.close();


        adapter=new musicListAdabter(this, mProductList);
            lvProduct.setAdapter(adapter);




        } else if (id == R.id.nav_slideshow) {
            // These two items open other activities and leave the shown list unchanged.
            Intent i = new Intent(getBaseContext(), MoreApp.class);
            startActivity(i);

        } else if (id == R.id.nav_manage) {

            Intent i = new Intent(getBaseContext(), AboutUs.class);
            startActivity(i);

        }

        // Every branch, unhandled ids included, ends by closing the drawer and reporting the item
        // as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Builds a plain-text ACTION_SEND message with the name of the song at PostionFinal and the
     * store address, and lets the user choose the target app through a chooser.
     */
    public void share(View view) {
        Intent intent2=new Intent();
        intent2.setAction(Intent.ACTION_SEND);
        intent2.setType("text/plain");
        // PostionFinal is reset to 0 when the list switches; an empty liked list has nothing to share.
        if (mProductList.isEmpty()) return;
        intent2.putExtra(Intent.EXTRA_TEXT, "اهديك اغنية "+"\t"+mProductList.get(PostionFinal).getName()+"\t"+"للاستماع يمكنك تنزيل التطبيق من المتجر على"+"\n"+"https://play.google.com/store/apps/details?id=com.pririlix.qtame.free.btair");
        startActivity(Intent.createChooser(intent2, "Share via"));



    }
    /**
     * There are two paths. With storage permission it copies, registers and sets the ringtone,
     * showing any error in a toast. Without it, it starts a permission request and, without
     * waiting for the answer, tries the same steps, doing the MediaStore and ringtone part only if
     * the permission check passes by then and ignoring failures silently.
     */
    public void Set_Songs(View view){
        if (mProductList.isEmpty()) return;
        if (checkIfAlreadyhavePermission()) {
            try
            {


                // The song always goes to the same file name in a fixed folder under external
                // storage, so each call overwrites the previous copy; mkdirs returns false when
                // the folder already exists, hence the isDirectory fallback.
                String path = Environment.getExternalStorageDirectory()+ "/PriyankaChopra";
                File dir = new File(path);

                if(dir.mkdirs() || dir.isDirectory())
                {
                    String str_song_name ="song.mp3";
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(),path+File.separator+str_song_name);

                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "error : " + e, Toast.LENGTH_SHORT).show();
                return;
            }

            // A path with no scheme keeps its text through Uri.parse and String.valueOf, so
            // songFile points at the copy just written.
            Uri uri1 = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");

            String s = String.valueOf(uri1);
            File songFile = new File(s);

            if (s != null) {
                // The flags mark the file as a ringtone, notification and alarm sound but not as
                // music, with the same TITLE for every song copied.
                ContentValues songValues = new ContentValues();
                songValues.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                songValues.put(MediaStore.MediaColumns.TITLE, "ring");
                songValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                songValues.put(MediaStore.MediaColumns.SIZE, songFile.length());
                songValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                songValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                songValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                songValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                songValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());
                // Any MediaStore row already registered for this path is deleted first, so
                // repeated calls don't leave several entries for the one file before the new
                // insert.
                getApplicationContext().getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);
                Uri newUri = getContentResolver().insert(uri, songValues);
                // requestWriteSettings() only opens the system write-settings screen and does not
                // wait. The ringtone call below can therefore still fail, which is caught and shown
                // as a toast.
                requestWriteSettings();
                try {
                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(getApplicationContext(), "sucss", Toast.LENGTH_SHORT).show();
                } catch (Throwable t) {
                    Toast.makeText(getApplicationContext(), "error : " + t, Toast.LENGTH_SHORT).show();

                }


            }

        }else{
            // Request code 101 routes the answer to onRequestPermissionsResult; the call returns
            // at once, so the steps below run before the user has replied.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_SETTINGS,android.Manifest.permission.MODIFY_AUDIO_SETTINGS, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_PHONE_STATE,Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            android.Manifest.permission.INTERNET,android.Manifest.permission.ACCESS_NETWORK_STATE},
                    101);

                try
            {


                String path = Environment.getExternalStorageDirectory()+ "/PriyankaChopra";
                File dir = new File(path);

                if(dir.mkdirs() || dir.isDirectory())
                {
                    String str_song_name ="song.mp3";
                    CopyRAWtoSDCard(mProductList.get(PostionFinal).getsong(),path+File.separator+str_song_name);

                }

            }
            catch (IOException e)
            {
                // A copy failure here is only logged, and the method continues to the registration
                // steps.
                e.printStackTrace();
            }

            requestWriteSettings();
            Uri uri1 = Uri.parse(Environment.getExternalStorageDirectory() + "/PriyankaChopra/song.mp3");

            String s = String.valueOf(uri1);
            songFile = new File(s);

            if (s != null) {
                songValues = new ContentValues();
                songValues.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
                songValues.put(MediaStore.MediaColumns.TITLE, "ring");
                songValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                songValues.put(MediaStore.MediaColumns.SIZE, songFile.length());
                songValues.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                songValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                songValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                songValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                songValues.put(MediaStore.Audio.Media.IS_MUSIC, false);

                try {
                    // The permission is checked again because the request above may not be
                    // answered yet; if it is still missing, nothing is registered and no message
                    // shows.
                    if(checkIfAlreadyhavePermission()) {
                        Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(songFile.getAbsolutePath());

                        getApplicationContext().getContentResolver().delete(uri2, MediaStore.MediaColumns.DATA + "=\"" + songFile.getAbsolutePath() + "\"", null);
                        Uri newUri = getContentResolver().insert(uri2, songValues);
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);

                        Toast.makeText(getApplicationContext(), "تم تعيين النغمة", Toast.LENGTH_SHORT).show();
                    }
                } catch (Throwable t) {

                }


            }

        }
    }


    /**
     * Streams the raw resource into the file at path in 1024-byte chunks, creating or overwriting
     * it; both streams are closed in finally even if a read or write throws.
     */
    static void CopyRAWtoSDCard(int id,String path) throws IOException
    {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = mResousrces.openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;

        try
        {
            // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
            // actually read, so the last partial chunk is not padded.
            while ((read = in.read(buff)) > 0)
            {
                out.write(buff, 0, read);
            }
        }
        finally
        {
            in.close();
            out.close();
        }
    }
    /**
     * Checks only WRITE_EXTERNAL_STORAGE; Set_Songs uses it to pick its path and
     * onRequestPermissionsResult to decide on opening the write-settings screen.
     */
    static boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    static boolean checkIfAlreadyhaveInternetPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:

                // Only the first result is examined, which for the request from Set_Songs is
                // WRITE_SETTINGS; the answers for the other permissions are not looked at.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    Log.d("TAG","@@@ PERMISSIONS grant");

                }
                else {
                    Log.d("TAG","@@@ PERMISSIONS Denied");
                    // On denial, if storage access is held on Android 6.0 or later and the app
                    // still may not write system settings, the user is sent to this app's
                    // write-settings page with request code 200.
                    if(checkIfAlreadyhavePermission()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getApplicationContext())) {
                                // ask the user to allow modifying system settings
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + MainMusic.this.getPackageName()));
                                startActivityForResult(intent, 200);
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }
    /**
     * Opens the system page where the user can let this app change system settings such as the
     * default ringtone. It returns at once, and does nothing below Android 6.0 or when the grant
     * already exists.
     */
    public static void requestWriteSettings() {

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                // ask the user to allow modifying system settings
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            }
        }
    }
    /**
     * Each call registers another call-state listener with TelephonyManager; the listener acts on
     * whatever player mp holds when the state changes.
     */
    public static void  onCallStop() {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Ringing pauses mp only if it is playing; an answered call changes nothing, so
                // playback stays paused until the phone returns to idle.
                if (state == TelephonyManager.CALL_STATE_RINGING) {

                    if (mp.isPlaying()) {
                        mp.pause();
                        callStop=1;
                    }
                }
                else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (callStop==1) {
                        mp.start();

                        callStop=0;
                    }

                }

                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSystemService can return null where no telephony service exists, and then no listener
        // is registered.
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        }


}
