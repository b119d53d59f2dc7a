/*
 * Runs the room display screen. It asks for the phone state permission, stores a device id and
 * starts MeetingTimerService, then listens, while started, for the local broadcasts that
 * MeetingFetcher sends with the active meeting response. Each broadcast rereads the room name
 * stored by RoomNameFetcher, sets the busy or available state and rebuilds the bookings list.
 * updateStatus clears the shared bookings list and showBookings refills it, so the receiver calls
 * them in that order. Two background images slide endlessly behind the views until onDestroy
 * cancels the animation.
 */
package sols.develiz.meetingroom.ui.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.model.Booking;
import app.ui.adapter.BookingsAdapter;
import app.util.DateUtils;
import app.util.NetworkUtils;
import app.util.Prefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sols.develiz.meetingroom.R;
import sols.develiz.meetingroom.services.MeetingTimerService;

public class MainActivity extends BaseActivity  implements View.OnClickListener{
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass.
     */
    private static final int REQUEST_CHECK_PERMISSION = 0;
    public ImageView placeholderImage, busyImage;

    public TextView  roomNameView, statusView, statusMessageView;
    public ConstraintLayout idleLayout;
    public RecyclerView bookingsList;
    /**
     * Shared with each BookingsAdapter that showBookings creates, so clearing this list also
     * empties what the current adapter holds.
     */
    public ArrayList<Booking> bookings;
    public BookingsAdapter bookingsAdapter;
    public ImageView bgImage1;
    public ImageView bgImage2;
    public ValueAnimator animator;




    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void setupViews(Bundle savedInstanceState) {
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Called first, because registerDevice, which stores the id and starts the service, runs
        // only once the permission is held, either here or in the result callback.
        checkPhonePermission();
        placeholderImage = findViewById(R.id.imageViewPlaceHolder);
        busyImage = findViewById(R.id.imageView4);
        // Stays hidden until updateStatus reports that no meeting is active.
        placeholderImage.setVisibility(View.GONE);

        roomNameView = findViewById(R.id.tvConfrenceRoomName);
        statusView = findViewById(R.id.tvStatus);
        statusMessageView = findViewById(R.id.tvStatusMsg);
        idleLayout = findViewById(R.id.constr_idlebg);
        bookingsList = findViewById(R.id.recyclerViewMeetings);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bookingsList.setLayoutManager(layoutManager);
        bookings = new ArrayList<>();

        bgImage1 = findViewById(R.id.bgImage1);  // first image of the slide show
        bgImage2 = findViewById(R.id.bgImage2);   // second image whom will replace the first image after 1st image slided to right side

        // Glide loads asynchronously, so the images have no background until the drawable is
        // delivered.
        loadBackground(bgImage1, R.drawable.snow);
        loadBackground(bgImage2, R.drawable.snow);
        // Drives a fraction from 0 to 1 over 30 seconds, restarting forever, and the listener
        // turns it into offsets of one image width. For a width of 1000 px at 0.25, bgImage1 sits
        // at 250 and bgImage2 at -750. The second image follows the first in from the left, and
        // both jump back when the cycle restarts.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(30000L);     // Duration of transition
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // The width is read on every frame, so before layout a width of 0 leaves both
                // images unmoved.
                final float width = bgImage1.getWidth();
                final float translationX = width * progress;
                bgImage1.setTranslationX(translationX);
                bgImage2.setTranslationX(translationX - width);
            }
        });
        animator.start();
  }

    @Override
    public void onBackPressed() {
        // set dialog message
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
        aBuilder.setMessage("Are you sure you want to exit?");
        aBuilder.setCancelable(false);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };
        aBuilder.setPositiveButton("Yes", yesListener);
        aBuilder.setNegativeButton("No", null);
        aBuilder.create().show();
    }


    /**
     * Loads the drawable resource through Glide, tied to this activity, and sets it as the view's
     * background when it is ready. Below API 16 setBackground doesn't exist, so the view keeps its
     * old background.
     */
    public final void loadBackground(final View v, final int backgroundResourceId) {
        Glide.with(this)
                .load(backgroundResourceId)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            v.setBackground(resource);
                        }


                    }
                });
    }


    /**
     * Registers at once when the permission is already held. Otherwise it asks for the permission
     * and leaves registration to onRequestPermissionsResult with REQUEST_CHECK_PERMISSION.
     */
    public void checkPhonePermission() {

        if ( ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
              /*  request the permission from the user*/
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CHECK_PERMISSION);
            }
        } else {
            // Permission has already been granted
            registerDevice();

        }
    }

    @SuppressLint("HardwareIds")
    public final void registerDevice() {
        if (NetworkUtils.isConnected(this)) {

            // An exception anywhere in this block is dropped without notice; one thrown before the
            // last steps leaves the id unstored and the service not started.
            try {

                String deviceId;
                // From Android 10 on, ANDROID_ID is used. Older versions use the telephony device
                // id and fall back to ANDROID_ID when it is null.
                if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q) {
                    deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);

                } else {
                    final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if (mTelephony.getDeviceId() != null) {
                        deviceId = mTelephony.getDeviceId();
                    } else {

                        deviceId = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    }
                }

                // Prefs holds a single static SharedPreferences, so it is pointed at this file
                // before the write.
                Prefs.prefs =getSharedPreferences("meeting_rooms_mihrab",MODE_PRIVATE);
                Prefs.putString("IMEI_ID", deviceId);
                Intent serviceIntent = new Intent(this, MeetingTimerService.class);
                // Calling this again sends another start command, and the service keeps its
                // running poll instead of starting a second one.
                startService(serviceIntent);

            } catch (Exception e) {

            }
        } else {
            NetworkUtils.showMessage(this, "No Internet Connection");
        }
    }




    /**
     * Rebuilds the bookings list from the active meeting response, which is either the text null
     * or a JSON array of bookings. Each entry must carry all four keys; a missing one throws
     * JSONException, which ends the pass before a new adapter is set. For an array of two complete
     * entries, the list ends with two rows in server order.
     */
    public final void showBookings (String result) {
        // The text null means no meeting is active, and updateStatus has already removed the
        // adapter in that case.
        if (!result.equals("null")) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                if (bookings != null) {
                    // Cleared here as well, so a repeated response replaces the rows instead of
                    // adding to them.
                    bookings.clear();
                }


                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String hostName = jsonObject.getString("event_host");
                    String meetingStartDate = jsonObject.getString("booked_meeting_start_date");
                    String meetingEndDate = jsonObject.getString("booked_meeting_end_date");
                    String roomName = jsonObject.getString("meeting_room_name");



                    Booking booking = new Booking();
                    booking.host = hostName;
                    booking.begin = meetingStartDate;
                    booking.end = meetingEndDate;
                    bookings.add(booking);

                }

                // A new adapter is set on every response, and it shares the bookings list with the
                // previous one.
                bookingsAdapter = new BookingsAdapter(this, bookings);
                bookingsList.setAdapter(bookingsAdapter);
                bookingsAdapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles each active meeting broadcast. Any exception, including a missing extras bundle or a
     * null extra, is dropped, and the screen is left as the earlier steps wrote it.
     */
    public BroadcastReceiver bookingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null) {
                    // The room name is set first so that updateStatus, which writes each entry's
                    // room name, overrides it. updateStatus then clears the shared bookings list
                    // before showBookings refills it, so these three calls must stay in this
                    // order.
                    loadRoomName();

                    // meeting status
                    String activeMeetingStatus = intent.getExtras().getString("3434");

                    //function called when service fetch response
                    updateStatus(activeMeetingStatus);
                    //bookings of an event
                    showBookings(activeMeetingStatus);

                }
            } catch (Exception e) {

            }
        }
    };




    //handles the phone state permission result and registers the device when it was granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, because one permission was requested; an empty result
        // array counts as denied.
        switch (requestCode) {
            case REQUEST_CHECK_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast
                            .LENGTH_SHORT)
                            .show();

                    // Registration continues here after a grant, as in the already-granted path of
                    // checkPhonePermission.
                    registerDevice();

                } else {
                    //permission denied
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT)
                            .show();

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @SuppressLint("SetTextI18n")
    public final void loadRoomName() {
        try {
            Prefs.prefs =getSharedPreferences("meeting_rooms_mihrab",MODE_PRIVATE);
            String roomNameResponse = Prefs.getString("PREF_ROOMNAME_RESPONSE");
            JSONObject jsonObject = new JSONObject(roomNameResponse);
            String status = jsonObject.getString("status");
            String roomName = jsonObject.getString("room_name");
            if (status.equals("success")) {
                roomNameView.setTextColor(Color.parseColor("#ffffff"));
                roomNameView.setText(roomName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    public final void updateStatus (String result) {
        if (result.equals("null")) { // no meeting is active now, update the view in available state
            placeholderImage.setVisibility(View.VISIBLE);
            busyImage.setVisibility(View.GONE);
            statusView.setText("Available");
            statusView.setTextColor(Color.parseColor("#ffffff"));
            idleLayout.setBackgroundColor(Color.parseColor("#6615355C"));
            statusMessageView.setText("Conference Room is now available ");
            statusMessageView.setTextColor(Color.parseColor("#ffffff"));
            // Removing the adapter empties the list on screen, and showBookings skips this case,
            // so no new adapter replaces it.
            bookingsList.setAdapter(null);


        } else { //  bookings exist, show busy if one of them is running now

            try {
                JSONArray jsonArray = new JSONArray(result);
                if (bookings != null) {
                    bookings.clear();
                }
                    // Walks from last to first so the first running entry's values are written last
                    // and win.
                    boolean busy = false;
                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String hostName = jsonObject.getString("event_host");
                        String meetingStartDate = jsonObject.getString("booked_meeting_start_date");
                        String meetingEndDate = jsonObject.getString("booked_meeting_end_date");
                        String roomName = jsonObject.getString("meeting_room_name");
                        // Each entry overwrites the room name, so the name from entry 0 is the one
                        // left showing.
                        roomNameView.setText( roomName );

                        // Any non-empty array shows the busy image, even when no entry turns out
                        // to be running.
                        placeholderImage.setVisibility(View.GONE);
                        busyImage.setVisibility(View.VISIBLE);

                        // An entry that is not running shows Available only while no running one
                        // was met.
                        if (DateUtils.isWithinRange(meetingStartDate, meetingEndDate)) {

                            statusView.setText("BUSY");
                            statusView.setTextColor(Color.parseColor("#ffffff"));
                            roomNameView.setTextColor(Color.parseColor("#ffffff"));
                            statusMessageView.setText("Conference Room is busy until " + meetingEndDate);
                            statusMessageView.setTextColor(Color.parseColor("#ffffff"));
                            idleLayout.setBackgroundColor(Color.parseColor("#7f0000"));
                            // For two entries where only entry 0 is running, index 1 first writes
                            // Available, then index 0 overwrites it with BUSY and its own end
                            // time. If only entry 1 is running, busy is already true when index 0
                            // is reached, so BUSY stays.
                            busy = true;

                        } else if (!busy) {
                            statusView.setText("Available");
                            statusView.setTextColor(Color.parseColor("#ffffff"));
                            idleLayout.setBackgroundColor(Color.parseColor("#6615355C"));
                            statusMessageView.setText("Conference Room is now available ");
                            statusMessageView.setTextColor(Color.parseColor("#ffffff"));
                        }

                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }
           }
        }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so a click routed here does nothing.
        switch (view.getId()) {
        }

    }

    @Override
    public void onDestroy() {
        // The slide repeats forever, so it is cancelled here to let go of this screen.
        animator.cancel();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Unregistered once the screen is no longer visible, so broadcasts from the running
        // service stop updating these views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookingReceiver);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the action that MeetingFetcher broadcasts with its active meeting response.
        LocalBroadcastManager.getInstance(this).registerReceiver(bookingReceiver, new IntentFilter("sols.develiz.meetingroom"));
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(bookingReceiver, new IntentFilter("sols.develiz.meetingroom"));

    }
}
