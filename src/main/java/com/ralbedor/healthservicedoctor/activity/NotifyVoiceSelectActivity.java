/*
 * Lets the user pick the sound for new-message notifications from the device's notification
 * ringtones, plus a first row that means the system default. The adapter builds the list once from
 * RingtoneManager and marks the row whose URI matches the saved one. Tapping a row moves that
 * mark, records the entry and plays a preview, stopping any earlier preview first. Saving resolves
 * the chosen content URI to a file URI and writes it into the shared StatusBarNotificationConfig.
 * It then persists the config and the chosen URI through UserPreferences, hands the config to
 * NIMClient, returns the URI as the activity result and finishes.
 */
package com.ralbedor.healthservicedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cq.mandala.healthservicedoctor.R;
import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyVoiceSelectActivity extends BaseCompatActivity {
    /**
     * Key of the result Intent extra that carries the saved content URI, or null when the system
     * default was chosen or the URI could not be resolved.
     */
    public final static String EXTRA_NOTIFY_VOICE_URI = "extra_notify_voice_uri";

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private ListView listView =null;
    private NotifyVoiceAdapter adapter = null;
    /**
     * Entry that Save writes out; it starts as the adapter's preselected row and changes on each
     * tap.
     */
    private NotifyVoiceEntry slectedEntry = null;
    /**
     * Preview ringtone from the last tap; it is replaced on each tap and stopped in onDestroy.
     */
    private Ringtone ringtone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_voice_select);
        ButterKnife.bind(this);
        // 初始化Toolbar
        this.setToolBar(R.id.toolbar, true);
        this.toolbarTitle.setText(R.string.new_voice);
        this.tvSave.setVisibility(View.VISIBLE);
        this.tvSave.setText("保存");
        initView();
        initListener();
    }

    private void initView(){
        listView = (ListView) this.findViewById(R.id.listView);
    }

    private void initListener(){
        // The adapter reads the ringtones in its constructor, so its selected index already
        // reflects the saved URI when getSelectedItem runs on the next line.
        adapter = new NotifyVoiceAdapter(this, UserPreferences.getRingVoiceUri());
        slectedEntry = adapter.getSelectedItem();
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The checked-circle icons are drawn from the adapter's own index, so this call is
                // what moves the visible mark.
                adapter.setSelectedIndex(i);
                slectedEntry = (NotifyVoiceEntry) adapterView.getAdapter().getItem(i);

                //试听所选通知音
                try {
                    Uri contentUri;
                    // The system-default row has no contentUri, so its preview plays the device's
                    // current default notification sound.
                    if (TextUtils.isEmpty(slectedEntry.contentUri)) {
                        contentUri = RingtoneManager.getActualDefaultRingtoneUri(NotifyVoiceSelectActivity.this, RingtoneManager.TYPE_NOTIFICATION);
                    } else {
                        contentUri = Uri.parse(slectedEntry.contentUri);
                    }
                    // The old preview is stopped before the field is overwritten; otherwise it
                    // would keep playing with no reference left to stop it.
                    stopSound();
                    ringtone = RingtoneManager.getRingtone(NotifyVoiceSelectActivity.this, contentUri);
                    // Failures while resolving or playing the sound are caught below and only
                    // logged, so a bad entry leaves the list usable.
                    ringtone.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Scrolls so the preselected row is visible when the screen opens.
        this.listView.setSelection(adapter.getSelectedIndex());

        this.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contentUri = null;
                StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
                // A null selection or the system-default row clears notificationSound and saves a
                // null URI. A ringtone row is kept only if its URI resolves to a file path.
                if(slectedEntry!=null && !TextUtils.isEmpty(slectedEntry.contentUri)) {
                    config.notificationSound = converContentUri2Path(slectedEntry.contentUri);
                    // If the path lookup fails, notificationSound becomes null and contentUri
                    // stays null, so both stored values fall back to the system default together.
                    if (config.notificationSound != null) contentUri = slectedEntry.contentUri;
                }
                else{
                    config.notificationSound = null;
                }

                // Stored so the adapter can preselect the same row the next time the screen opens.
                UserPreferences.setRingVoiceUri(contentUri);

                // 更新配置
                UserPreferences.setStatusConfig(config);
                // Hands the updated config to the NIM SDK as well as keeping it in local
                // preferences.
                NIMClient.updateStatusBarNotificationConfig(config);

                Intent data = new Intent();
                data.putExtra(EXTRA_NOTIFY_VOICE_URI, contentUri);
                setResult(RESULT_OK, data);

                NotifyVoiceSelectActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a preview that is still playing when the screen goes away.
        stopSound();
    }

    /**
     * Only a ringtone that is still playing is stopped and released. One that has already finished
     * stays referenced until the next tap replaces it.
     */
    private void stopSound() {
        if (ringtone != null) {
            if (ringtone.isPlaying()) {
                ringtone.stop();
                ringtone = null;
            }
        }
    }

    /**
     * Queries the DATA column for the content URI and returns that path as a file URI string. If
     * no row or column is found, path stays null, new File(null) throws, and the catch returns
     * null. The result is therefore either a file URI string or null.
     */
    private String converContentUri2Path(String contentUri){
        String path = null;
        try{
            Uri uri = Uri.parse(contentUri);
            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.DATA },null, null,null);;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int pathIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                    if (pathIndex > -1) {
                        path = cursor.getString(pathIndex);
                    }
                }
                cursor.close();
            }

            Uri pathUri = Uri.fromFile(new File(path));
            return pathUri.toString();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return path;
    }

    /**
     * One list row: a display title and, except in the system-default row, a content URI string.
     */
    public static class NotifyVoiceEntry implements Serializable {
        public String title = null;
        public String contentUri = null;
    }

    /**
     * Caches the row's label and check icon in the row view's tag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder{
        TextView tv;
        ImageView iv;
        public ViewHolder(View view){
            tv = (TextView)view.findViewById(R.id.select_imagebtn_ring_tv);
            iv = (ImageView)view.findViewById(R.id.select_imagebtn_btn);
        }
    }

    public static class NotifyVoiceAdapter extends BaseAdapter{

        private List<NotifyVoiceEntry> ringList = null;
        private Context mContext = null;
        /**
         * Stays 0, the system-default row, when no ringtone URI matches the saved one.
         */
        private int selectedIndex = 0;
        private String initUri = null;

        public NotifyVoiceAdapter(Context context, String initUri){
            mContext = context;
            this.initUri = initUri;
            getRings();
        }

        public void setSelectedIndex(int position){
            selectedIndex = position;
            this.notifyDataSetChanged();
        }

        public NotifyVoiceEntry getSelectedItem(){
            return ringList.get(selectedIndex);
        }

        public int getSelectedIndex(){
            return selectedIndex;
        }

        /**
         * Rebuilds the list from scratch: the system-default row at index 0, then one row per
         * notification ringtone in cursor order.
         */
        public void getRings() {
            ringList = new ArrayList<NotifyVoiceEntry>();

            NotifyVoiceEntry entry = new NotifyVoiceEntry();
            entry.title = "跟随系统";
            ringList.add(entry);

            int i=1;
            RingtoneManager rm;
            rm = new RingtoneManager(mContext);
            rm.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = rm.getCursor();

            // i starts at 1 and grows after each added row, so it always equals that row's
            // position in ringList.
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext(), i++) {
                entry = new NotifyVoiceEntry();
                entry.title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                entry.contentUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX);

                // If several rows match the saved URI, the last of them becomes the selection.
                if(entry.contentUri.equals(initUri))
                    selectedIndex = i;

                ringList.add(entry);
            }
            cursor.close();
        }

        @Override
        public int getCount() {
            return ringList.size();
        }

        @Override
        public Object getItem(int i) {
            return ringList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as its id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if(view==null){
                // Inflated with a null parent, so layout parameters on the row layout's root are
                // not applied.
                view = LayoutInflater.from(mContext).inflate(R.layout.notify_voise_select_adapter, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // notifyDataSetChanged redraws every visible row, so only the row at selectedIndex
            // shows the checked circle.
            viewHolder.iv.setBackgroundResource(selectedIndex==i ? R.drawable.circle_checked : R.drawable.circle_uncheck);
            viewHolder.tv.setText(ringList.get(i).title);
            return view;
        }
    }
}
