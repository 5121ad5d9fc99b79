/*
 * Shows the video statuses from one messaging app's status folder in a two-column grid. The folder
 * is read through a Storage Access Framework tree URI kept in WpPrefrence. The static Common flags
 * pick one of three app variants, tested in the order normal, business, GB, and only the first one
 * set applies. onResume checks storage permission. If it is granted, a saved URI ending in
 * ".Statuses" is listed by getWhatsStatus; otherwise a blinking button asks the user to pick the
 * folder, and tapping it runs Permission, which opens the system folder picker. onActivityResult
 * keeps the grant and saves the picked URI, and the list is loaded from that URI on a later
 * onResume.
 */
package com.welvetro.autodwonlaod.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvetro.autodwonlaod.Adapter.ImgVidAdapter;
import com.welvetro.autodwonlaod.Common;
import com.welvetro.autodwonlaod.PermissionUtils;
import com.welvetro.autodwonlaod.R;
import com.welvetro.autodwonlaod.WpPrefrence;
import com.welvetro.autodwonlaod.WpStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {
    /**
     * Request code sent with the picker intent; onActivityResult handles only results that carry
     * it.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 101;
    TextView permissionButton;
    private RecyclerView recyclerView;
    /**
     * Holds the filtered videos and is handed to ImgVidAdapter as its data, so getWhatsStatus
     * refills this same list in place.
     */
    private List<WpStatus> arrayList = new ArrayList<>();
    Animation animBlink;
    // Storage is asked for once: the permission dialog's closing resumes the fragment again.
    private boolean storageAsked;

    /**
     * Keeps one saved tree URI per app variant; an empty string means no folder has been chosen
     * yet, which is what Permission tests.
     */
    WpPrefrence pref;
    TextView tvNoResult;

    /**
     * Children of the picked folder from the most recent listing, or null when the folder could
     * not be opened.
     */
    private DocumentFile[] allFiles;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_, container, false);


    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rebuilt every time the view is created: the shared static Common.APP_DIR becomes the
        // external storage root followed by status/StatusDownloader.
        Common.APP_DIR = Environment.getExternalStorageDirectory().toString() + File.separator + "status" + File.separator + "StatusDownloader";

        pref = new WpPrefrence(getContext());

        permissionButton = view.findViewById(R.id.permissionButton);
        recyclerView = view.findViewById(R.id.recyclerViewImage);
        tvNoResult = view.findViewById(R.id.tv_NoResult);

        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        animBlink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);

        // With permissions granted, the tap opens the picker or loads directly. Without them it
        // asks again with code 123; the result is rechecked on the next onResume, not here.
        permissionButton.setOnClickListener(view1 -> {
            if (PermissionUtils.CheckingPermissionIsEnabledOrNot(getActivity())) {
                Permission();
            } else {
                PermissionUtils.RequestMultiplePermission(getActivity(), 123);
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();

        // A saved URI counts as usable only if it ends in ".Statuses", the same rule
        // onActivityResult uses before it saves one. If no variant flag is set, nothing is loaded
        // or shown here.
        if (PermissionUtils.CheckingPermissionIsEnabledOrNot(getActivity())) {

            if (Common.NORMAL_WHATSAPP) {
                if (pref.get_WhatsApp_Uri().endsWith(".Statuses")) {
                    permissionButton.setVisibility(View.GONE);
                    permissionButton.clearAnimation();
                    getWhatsStatus(pref.get_WhatsApp_Uri());
                } else {
                    permissionButton.setVisibility(View.VISIBLE);
                    permissionButton.startAnimation(animBlink);
                }
            } else if (Common.BUSINESS_WHATSAPP) {
                if (pref.get_WhatsAppBusiness_Uri().endsWith(".Statuses")) {
                    permissionButton.setVisibility(View.GONE);
                    permissionButton.clearAnimation();
                    getWhatsStatus(pref.get_WhatsAppBusiness_Uri());
                } else {
                    permissionButton.setVisibility(View.VISIBLE);
                    permissionButton.startAnimation(animBlink);
                }
            } else if (Common.GB_WHATSAPP) {
                if (pref.get_WhatsAppGb_Uri().endsWith(".Statuses")) {
                    permissionButton.setVisibility(View.GONE);
                    permissionButton.clearAnimation();
                    getWhatsStatus(pref.get_WhatsAppGb_Uri());
                } else {
                    permissionButton.setVisibility(View.VISIBLE);
                    permissionButton.startAnimation(animBlink);
                }

            }


        } else if (!storageAsked) {
            storageAsked = true;
            PermissionUtils.RequestMultiplePermission(getActivity(), 123);
        }


        // Runs after any load above, so an empty list (no permission, no folder, or no videos)
        // shows the no-result text. A non-empty list also hides the button.
        if (arrayList.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
            permissionButton.clearAnimation();
            permissionButton.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a tap for the active variant. With no saved URI, it builds a folder-picker intent
     * whose initial location is the app's status folder; with a saved URI, it loads that folder at
     * once. On Android Q and later, the start point comes from the primary volume's own picker
     * intent: an initial URI of the form .../root/X becomes .../document/X%3A followed by
     * Common.WhatsAppStatusFolderPath(). Older versions build the same kind of URI on the external
     * storage provider's primary volume. The read, write, persistable and prefix grant flags go
     * with the request so that onActivityResult can keep the access.
     */
    public void Permission() {
        if (Common.NORMAL_WHATSAPP) {
            if (pref.get_WhatsApp_Uri().equalsIgnoreCase("")) {
                try {
                    Log.e("TAG", "Permission:  #31");
                    Intent intent;
                    StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    String statusDir = Common.WhatsAppStatusFolderPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        // Turn the volume root URI into a document URI pointing at the status folder
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + statusDir));
                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + statusDir));
                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsApp_Uri());
            }
        } else if (Common.BUSINESS_WHATSAPP) {
            // Same steps as the normal branch, but it reads the business variant's saved URI.
            if (pref.get_WhatsAppBusiness_Uri().equalsIgnoreCase("")) {
                try {
                    Log.e("TAG", "Permission:  #31");
                    Intent intent;
                    StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    String statusDir = Common.WhatsAppStatusFolderPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + statusDir));
                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + statusDir));
                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsAppBusiness_Uri());
            }
        } else if (Common.GB_WHATSAPP) {
            // Same steps again for the GB variant's saved URI.
            if (pref.get_WhatsAppGb_Uri().equalsIgnoreCase("")) {
                try {
                    Log.e("TAG", "Permission:  #31");
                    Intent intent;
                    StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    String statusDir = Common.WhatsAppStatusFolderPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + statusDir));
                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + statusDir));
                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsAppGb_Uri());
            }

        }
    }


    /**
     * Runs when the picker closes. It keeps a persistent read and write grant for the chosen tree
     * and saves the URI under the active variant only if it ends in ".Statuses". It does not load
     * the list itself; the list is built when the fragment resumes and onResume finds the saved
     * URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled picker or another request code changes nothing.
        if (requestCode != REQUEST_ACTION_OPEN_DOCUMENT_TREE || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri data = intent.getData();
        try {
            // A failed grant is only printed, and the URI is still checked and saved below.
            getActivity().getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Common.NORMAL_WHATSAPP) {
            // The button is hidden before the URI is checked, so a rejected pick hides it too,
            // until onResume shows it again because no valid URI was saved.
            if (permissionButton.getVisibility() == View.VISIBLE) {
                permissionButton.clearAnimation();
                permissionButton.setVisibility(View.GONE);
            }
            // Any other folder is refused: a toast is shown, nothing is saved, and the old value
            // stays.
            if (data.toString().endsWith(".Statuses")) {
                pref.set_WhatsApp_Uri(data.toString());
            } else {
                Toast.makeText(getActivity(), "Select WhatsApp Status Path", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (Common.BUSINESS_WHATSAPP) {
            // Same handling as the normal branch, saved under the business key.
            if (permissionButton.getVisibility() == View.VISIBLE) {
                permissionButton.clearAnimation();
                permissionButton.setVisibility(View.GONE);
            }
            if (data.toString().endsWith(".Statuses")) {
                pref.set_WhatsAppBusiness_Uri(data.toString());
            } else {
                Toast.makeText(getActivity(), "Select WhatsApp Business Status Path", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (Common.GB_WHATSAPP) {
            // Same handling again, saved under the GB key.
            if (permissionButton.getVisibility() == View.VISIBLE) {
                permissionButton.clearAnimation();
                permissionButton.setVisibility(View.GONE);
            }
            if (data.toString().endsWith(".Statuses")) {
                pref.set_WhatsAppGb_Uri(data.toString());
            } else {
                Toast.makeText(getActivity(), "Select WhatsApp GB Status Path", Toast.LENGTH_SHORT).show();
                return;
            }

        }
    }


    /**
     * Rebuilds arrayList from the folder at wpUri and does nothing for an empty string. A new
     * ImgVidAdapter is attached only when at least one video is found.
     */
    private void getWhatsStatus(String wpUri) {
        if (!wpUri.isEmpty()) {
            arrayList.clear();
            // The attached adapter shares arrayList, so it is told of the clearing. A null or
            // empty listing leaves it in place, showing the emptied list.
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
            // Null unless the tree is an existing, readable and writable directory.
            allFiles = getFromSdcard(wpUri);
            if (allFiles != null && allFiles.length != 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    // Keeps a file when its URI string contains ".mp4" or ".wmv" anywhere and does
                    // not contain ".nomedia". For example, .../a.mp4 is kept, while .../.nomedia
                    // and .../b.jpg are skipped.
                    if (!allFiles[i].getUri().toString().contains(".nomedia") && (allFiles[i].getUri().toString().contains(".mp4") || allFiles[i].getUri().toString().contains(".wmv"))) {
                        arrayList.add(new WpStatus(allFiles[i].getUri().toString()));
                    }
                }

                if (!arrayList.isEmpty()) {
                    // Each successful load attaches a new adapter over the shared list instead of
                    // updating the old one.
                    ImgVidAdapter recyclerViewAdapter = new ImgVidAdapter(getActivity(), arrayList);
                    recyclerView.setAdapter(recyclerViewAdapter);
                    if (arrayList.size() == 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        permissionButton.setVisibility(View.VISIBLE);
                        permissionButton.startAnimation(animBlink);
                    } else {
                        permissionButton.clearAnimation();
                        tvNoResult.setVisibility(View.GONE);
                        permissionButton.setVisibility(View.GONE);
                    }

                }
            }
        }
    }


    /**
     * Opens the tree URI as a DocumentFile and lists its direct children. Any failed check,
     * including missing write access, gives null rather than an empty array.
     */
    private DocumentFile[] getFromSdcard(String folder) {

        DocumentFile file = DocumentFile.fromTreeUri(getContext(), Uri.parse(folder));
        if (file != null && file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
            return file.listFiles();
        }
        return null;
    }

}
