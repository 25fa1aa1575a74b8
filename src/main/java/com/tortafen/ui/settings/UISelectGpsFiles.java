/*
 * Lists the GPS log files from the app's data directory as a multi-choice list and emails the
 * ticked ones as attachments. onCreate loads the file array and builds the list. GpsFilesAdapter
 * draws each row's check mark from the outer mHasSelectedList, and the row click handler flips
 * both the check mark and that same list, so the two stay in step. The Next button walks the list
 * positions, turns each selected position into a file Uri from mFiles, and hands the Uris to
 * MailHelper. A result for request code 100 closes the screen.
 */
package com.tortafen.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.naviking3d.R;
import com.tortafen.ui.BaseActivity;
import com.tortafen.utility.DataDirectoryHelper;
import com.tortafen.utility.MailHelper;

import java.io.File;
import java.util.ArrayList;

public class UISelectGpsFiles extends BaseActivity {
    ListView mListView;
    Button mBtnNext;

    GpsFilesAdapter mGpsFIleAdapter;
    /**
     * File array read in onCreate; the Next handler indexes it by list position to build the
     * attachment Uris.
     */
    File[] mFiles;
    /**
     * One flag per list row, shared by the adapter, the row click handler and the Next handler.
     * Every entry starts true, so all files are attached unless the user unticks them.
     */
    ArrayList<Boolean> mHasSelectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionMenuMode(0);

        // Loaded here so the Next handler has files to map positions to; updateListView builds its
        // rows from its own read of the same directory.
        mFiles = DataDirectoryHelper.getGpsLogPath(this);
        updateListView();
    }

    @Override
    public void findViews() {
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mListView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_gps_log_files;
    }

    @Override
    public String getPageViewName() {
        return getString(R.string.ga_page_view_pref_contact_customer_service);
    }

    @Override
    protected void getBundle(Bundle bundle) {
    }

    @Override
    public void setListener() {
        mBtnNext.setOnClickListener(mNextListener);
    }

    View.OnClickListener mNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // getCount comes from the adapter, so it equals the length of the array that
            // updateListView passed in. For example, three logs with the middle one unticked give
            // the flags true, false, true and produce two Uris.
            final int cntChoice = mListView.getCount();

            for (int i = 0; i < cntChoice; i++) {
                if (mHasSelectedList.get(i)) {
                    Uri u = Uri.fromFile(mFiles[i]);
                    uris.add(u);
                }
            }

            // Sends to the customer-service address from resources, with the subject and device
            // info built by MailHelper. An empty selection still reaches MailHelper, with an empty
            // Uri list.
            MailHelper.sendMailWithFile(UISelectGpsFiles.this, new String[]{getString(R.string.ui_tv_tortafen_e_mail)}, MailHelper.getAppNameAndReportSubject(UISelectGpsFiles.this), MailHelper.getAppAndDeviceInfo(UISelectGpsFiles.this), uris, true);
        }
    };

    /**
     * Requires findViews to have set mListView. Each call replaces the adapter, the flag list and
     * the click listener, so all rows come back ticked.
     */
    void updateListView() {
        File[] files = DataDirectoryHelper.getGpsLogPath(this);

        String[] names = new String[files.length];
        int index = 0;
        for (File f : files) {
            names[index++] = f.getName();
        }

        mGpsFIleAdapter = new GpsFilesAdapter(this, files);
        mListView.setAdapter(mGpsFIleAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // A fresh list of true flags, one per file, so its positions line up with the adapter
        // rows.
        mHasSelectedList = new ArrayList<Boolean>();
        for (int position = 0; position < files.length; position++) {
            mHasSelectedList.add(Boolean.valueOf(true));
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CheckedTextView chkItem = (CheckedTextView) v.findViewById(R.id.checkbox);
                // The new state is taken from the row's own check mark, which getView set from
                // mHasSelectedList; flipping it and writing it back keeps the two equal.
                boolean checked = !chkItem.isChecked();
                chkItem.setChecked(checked);
                mHasSelectedList.set(position, checked);
            }
        });
    }

    /**
     * Returns true at the first ticked entry, and false when none are ticked or the list is empty.
     */
    private boolean hasSelectedFile() {
        for (boolean hasSelected : mHasSelectedList) {
            if (hasSelected) {
                return true;
            }
        }

        return false;
    }

    /**
     * Row titles come from the file array given to the constructor, while check states are read
     * from the enclosing activity's mHasSelectedList at the same position.
     */
    public class GpsFilesAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private Activity activity;
        private File[] mFiles;

        public GpsFilesAdapter(Activity activity, File[] files) {
            super();
            this.activity = activity;
            mFiles = files;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return mFiles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            // convertView is null only when no row can be reused. Otherwise the holder stored in
            // the tag saves repeated findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                vi = inflater.inflate(R.layout.listview_select_gps_files, null);

                holder.title = (TextView) vi.findViewById(R.id.title);
                holder.checkBox = (CheckedTextView) vi.findViewById(R.id.checkbox);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.title.setText(mFiles[position].getName());
            // A recycled row keeps the previous row's check mark, so it must be set from the flag
            // list on every bind.
            holder.checkBox.setChecked(mHasSelectedList.get(position));

            return vi;
        }
    }

    static class ViewHolder {
        public TextView title;
        public CheckedTextView checkBox;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the system bar again after rotation or another configuration change.
        hideSystemBar(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 100 finishes the screen, whatever the resultCode; other
        // codes are ignored.
        switch (requestCode) {
            case 100:
                finish();
                break;
        }
    }
}
