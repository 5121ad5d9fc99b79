/*
 * Shows the image statuses of one messaging variant from a folder the user grants through the
 * Storage Access Framework. The variant comes from the Common flags NORMAL_WHATSAPP,
 * BUSINESS_WHATSAPP and GB_WHATSAPP, checked in that order, and each variant has its own tree URI
 * saved in WpPrefrence. onResume loads the saved URI through getWhatsStatus when storage
 * permission is held and the URI ends with ".Statuses". Otherwise it shows a blinking permission
 * button whose click calls Permission() to open the folder picker. onActivityResult stores the
 * picked tree, and the onResume that follows the picker's return lists it.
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

public class ImageFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Request code for the folder picker; onActivityResult only handles results that carry this
     * code.
     */
    int REQUEST_ACTION_OPEN_DOCUMENT_TREE = 101;
    WpPrefrence pref;
    /**
     * Child documents from the most recent getFromSdcard call, or null when the tree could not be
     * read.
     */
    private DocumentFile[] allFiles;
    /**
     * The same list object is handed to each ImgVidAdapter, so getWhatsStatus clears and refills
     * it in place and onResume reads its size to choose between the empty text and the grid.
     */
    private List<WpStatus> arrayList = new ArrayList<>();
    TextView permissionButton, tvNoResult;
    Animation animBlink;
    // Storage is asked for once: the permission dialog's closing resumes the fragment again.
    private boolean storageAsked;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_status_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Common.APP_DIR is reset on every view creation from the external storage root, for
        // example "<root>/status/StatusDownloader".
        Common.APP_DIR = Environment.getExternalStorageDirectory().toString() + File.separator + "status" + File.separator + "StatusDownloader";
        pref = new WpPrefrence(getActivity());
        permissionButton = view.findViewById(R.id.permissionButton);


        recyclerView = view.findViewById(R.id.recyclerViewImage);
        tvNoResult = view.findViewById(R.id.tv_NoResult);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        animBlink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);


        // With storage permission already granted, the click goes to Permission(), which opens the
        // picker or loads the saved tree. Without it, the click asks for permissions again with
        // the same request code 123 that onResume uses.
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
        // Nothing is listed without storage permission, so arrayList keeps whatever an earlier
        // load left in it.
        if (PermissionUtils.CheckingPermissionIsEnabledOrNot(getActivity())) {


            if (Common.NORMAL_WHATSAPP) {
                // A saved URI that lacks the ".Statuses" suffix, an empty one included, leaves the
                // button visible and blinking so the user can pick the folder.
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

        // getWhatsStatus runs synchronously above, so this size already reflects the load just
        // done. A non-empty list also hides the permission button.
        if (arrayList.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);

        } else {
            tvNoResult.setVisibility(View.GONE);
            permissionButton.clearAnimation();
            permissionButton.setVisibility(View.GONE);

        }
    }


    /**
     * For the active variant, an empty saved URI (compared ignoring case) opens the folder picker;
     * any other saved URI is listed directly without being checked for the ".Statuses" suffix.
     */
    public void Permission() {

        if (Common.NORMAL_WHATSAPP) {
            if (pref.get_WhatsApp_Uri().equalsIgnoreCase("")) {
                try {
                    Intent intent;

                    StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    String path = Common.WhatsAppStatusFolderPath();
                    // On Android 10 and later the platform intent supplies an INITIAL_URI.
                    // Replacing "/root/" with "/document/" and appending "%3A" (an encoded colon)
                    // plus the folder path points the picker at that folder. For example,
                    // ".../root/X" becomes ".../document/X%3A" followed by the path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        // If the intent carries no INITIAL_URI extra, toString() throws here; the
                        // catch below prints the exception and the picker does not open.
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + path));

                    } else {
                        // Before Android 10 the initial document URI is built by hand on the
                        // primary external storage volume, with the folder path after the encoded
                        // colon.
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + path));

                    }

                    // These flags ask for read and write access that can be made persistent.
                    // onActivityResult then takes the persistable grant so the tree stays readable
                    // across restarts.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    // The picker's answer returns to onActivityResult with
                    // REQUEST_ACTION_OPEN_DOCUMENT_TREE.
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsApp_Uri());
            }
        } else if (Common.BUSINESS_WHATSAPP) {
            if (pref.get_WhatsAppBusiness_Uri().equalsIgnoreCase("")) {
                try {

                    Log.e("TAG", "Permission:  #31");
                    Intent intent;
                    StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    // The Business and GB branches call the same Common.WhatsAppStatusFolderPath()
                    // as the normal branch; it gives the folder of the variant that is set.
                    String path = Common.WhatsAppStatusFolderPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + path));

                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + path));

                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsAppBusiness_Uri());
            }
        } else if (Common.GB_WHATSAPP) {
            if (pref.get_WhatsAppGb_Uri().equalsIgnoreCase("")) {
                try {

                    Log.e("TAG", "Permission:  #31");
                    Intent intent;
                    StorageManager storageManager = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                    String path = Common.WhatsAppStatusFolderPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                        initialUri = initialUri.replace("/root/", "/document/");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(initialUri + "%3A" + path));

                    } else {
                        intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + path));

                    }
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_ACTION_OPEN_DOCUMENT_TREE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                getWhatsStatus(pref.get_WhatsAppGb_Uri());
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ACTION_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();

            try {
                // Taking the grant is what lets getFromSdcard open the tree in later sessions. A
                // failure here is only printed, and the URI may still be saved below.
                getActivity().getContentResolver().takePersistableUriPermission(treeUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (Common.NORMAL_WHATSAPP) {
                // The button is hidden whether or not the chosen folder is valid. If it is not
                // valid, the next onResume finds no saved ".Statuses" URI and shows the button
                // again.
                if (permissionButton.getVisibility() == View.VISIBLE) {
                    permissionButton.clearAnimation();
                    permissionButton.setVisibility(View.GONE);
                }
                // Only a tree whose URI ends with ".Statuses" is saved. Any other choice leaves
                // the preference as it was and shows a toast.
                if (treeUri.toString().endsWith(".Statuses")) {
                    pref.set_WhatsApp_Uri(treeUri.toString());
                } else {
                    Toast.makeText(getActivity(), "Select WhatsApp Status Path", Toast.LENGTH_SHORT).show();
                }
            } else if (Common.BUSINESS_WHATSAPP) {
                if (permissionButton.getVisibility() == View.VISIBLE) {
                    permissionButton.clearAnimation();
                    permissionButton.setVisibility(View.GONE);

                }
                if (treeUri.toString().endsWith(".Statuses")) {
                    pref.set_WhatsAppBusiness_Uri(treeUri.toString());
                } else {
                    Toast.makeText(getActivity(), "Select WhatsApp Business Status Path", Toast.LENGTH_SHORT).show();
                }
            } else if (Common.GB_WHATSAPP) {
                if (permissionButton.getVisibility() == View.VISIBLE) {
                    permissionButton.clearAnimation();
                    permissionButton.setVisibility(View.GONE);

                }
                if (treeUri.toString().endsWith(".Statuses")) {
                    pref.set_WhatsAppGb_Uri(treeUri.toString());
                } else {
                    Toast.makeText(getActivity(), "Select WhatsApp GB Status Path", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Rebuilds arrayList from the documents under the given tree URI, keeping only image entries,
     * and attaches a new adapter when at least one image was found.
     */
    private void getWhatsStatus(String wpUri) {

        // An empty URI returns at once, so the list and the grid keep their current contents.
        if (!wpUri.isEmpty()) {
            arrayList.clear();
            // The attached adapter shares arrayList, so it is told of the clearing.
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
            allFiles = getFromSdcard(wpUri);
            // A null or empty listing, for example from a tree that is not readable and writable,
            // leaves arrayList empty after the clearing above.
            if (allFiles != null && allFiles.length != 0) {
                for (int i = 0; i < allFiles.length; i++) {
                    // The extension tests use contains on the whole URI string, so a match
                    // anywhere in the URI counts, not only at the end. Entries whose URI contains
                    // ".nomedia" are skipped before those tests.
                    if (!allFiles[i].getUri().toString().contains(".nomedia")) {
                        if (allFiles[i].getUri().toString().contains(".jpg") || allFiles[i].getUri().toString().contains(".png") || allFiles[i].getUri().toString().contains(".gif") || allFiles[i].getUri().toString().contains(".jpeg")) {
                            arrayList.add(new WpStatus(allFiles[i].getUri().toString()));
                        }
                    }
                }
                // A new adapter is set only when images were found. Otherwise the previous one
                // stays attached, showing the emptied list.
                if (!arrayList.isEmpty()) {

                    // Each successful load gets a fresh adapter over the shared arrayList.
                    ImgVidAdapter imageListAdapter = new ImgVidAdapter(getActivity(), arrayList);
                    recyclerView.setAdapter(imageListAdapter);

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
     * Returns the child documents of the tree, or null when the URI gives no document or the
     * document is missing, is not a directory, or cannot be both read and written.
     */
    private DocumentFile[] getFromSdcard(String wpuri) {

        DocumentFile file = DocumentFile.fromTreeUri(getContext(), Uri.parse(wpuri));
        // canWrite is required too, so a tree granted read-only access yields null and no images
        // are shown.
        if (file == null || !file.exists() || !file.isDirectory() || !file.canRead() || !file.canWrite()) {
            return null;
        }
        return file.listFiles();
    }
}
