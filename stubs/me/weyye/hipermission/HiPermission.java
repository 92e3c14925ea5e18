// Stand-in for HiPermission: requests the missing permissions of a list through a headless fragment and reports each answer.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    // The real library shows this above its explanation dialog; the system request dialog has no title.
    public HiPermission title(String title) {
        return this;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(item.permission);
            }
        }
        if (missing.isEmpty()) {
            for (int i = 0; i < items.size(); i++) callback.onGuarantee(items.get(i).permission, i);
            callback.onFinish();
            return;
        }
        Asker asker = new Asker();
        asker.items = items;
        asker.missing = missing.toArray(new String[0]);
        asker.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
    }

    public static class Asker extends Fragment {
        List<PermissionItem> items;
        String[] missing;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                requireFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(missing, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            if (results.length == 0) denied.addAll(Arrays.asList(missing));
            for (int i = 0; i < items.size(); i++) {
                String p = items.get(i).permission;
                if (denied.contains(p)) callback.onDeny(p, i);
                else callback.onGuarantee(p, i);
            }
            requireFragmentManager().beginTransaction().remove(this).commit();
            // Here onClose means some permission was refused, while in HiPermission it reports
            // that the user closed its explanation dialog.
            if (denied.isEmpty()) callback.onFinish();
            else callback.onClose();
        }
    }
}
