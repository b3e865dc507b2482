/*
 * Shows the settings screen as a list of entries and handles a tap on each entry by its action
 * string. setList clears and refills the same list object that onCreateView passes to the adapter,
 * and notifyChanges reruns it and asks the adapter to redraw. onResume and both edit dialogs call
 * notifyChanges, so the entries follow the stored person type and name. Most entries open another
 * activity with a custom animation, posted through AndroidUtilities.runOnUIThread. The name and
 * the person type are edited in dialogs that write preferences. onCreate must fill the list before
 * onCreateView hands it to the adapter.
 */
package uz.futuresoft.hydrolife.Fragments;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Activities.AboutActivity;
import uz.futuresoft.hydrolife.Activities.AddressActivity;
import uz.futuresoft.hydrolife.Activities.CompaniesActivity;
import uz.futuresoft.hydrolife.Activities.HelpActivity;
import uz.futuresoft.hydrolife.Activities.HistoryActivity;
import uz.futuresoft.hydrolife.Activities.NumbersActivity;
import uz.futuresoft.hydrolife.Adapters.SettingsAdapter;
import uz.futuresoft.hydrolife.Adapters.TypesAdapter;
import uz.futuresoft.hydrolife.Models.Types;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.SettingsItem;

public class SettingsFragment extends Fragment {
    private Context mContext;
    private SettingsAdapter adapter;
    private ListView listView;
    /**
     * Entries in display order. setList clears and refills this object in place, so a click
     * position always indexes the current entries.
     */
    private List<SettingsItem> list = new ArrayList<>();
    /**
     * One entry per element of AndroidUtilities.TYPES, with an id equal to its array index;
     * changeType lists these.
     */
    private List<Types> types = new ArrayList<>();

    /**
     * Set from the package info in setList. If the lookup throws, version and code keep their
     * earlier values, which start as null.
     */
    private String version;
    private String code;
    private String versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Runs before onCreateView, so the list already holds its entries when the adapter is
        // created.
        setList();

        // Builds ids 0, 1, 2… that match the TYPES indexes; changeType stores the chosen id under
        // "personType".
        for (int i=0; i<AndroidUtilities.TYPES.length; i++) {
            types.add(new Types(i, AndroidUtilities.TYPES[i]));
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        adapter = new SettingsAdapter(mContext, list);
        listView = root.findViewById(R.id.settingsListView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matches on the action string, not the position, because the optional "companies"
                // entry shifts the positions of every later entry. An action with no case is
                // ignored.
                switch (list.get(position).getAction()) {
                    case "name" : {
                        changeName();
                        break;
                    }
                    case "phones" : {
                        changePhones();
                        break;
                    }
                    case "address" : {
                        goToAddress();
                        break;
                    }
                    case "type" : {
                        changeType();
                        break;
                    }
                    case "companies" : {
                        goToCompanies();
                        break;
                    }
                    case "history" : {
                        goToHistory();
                        break;
                    }
                    case "help" : {
                        goToHelp();
                        break;
                    }
                    case "about" : {
                        goToAbout();
                        break;
                    }
                    case "version" : {
                        // The version entry opens no screen; it only shows the text built in
                        // setList.
                        Toast.makeText(mContext, versionText, Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        });

        return root;
    }

    private void goToAbout() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, AboutActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    private void goToHelp() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, HelpActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    private void goToHistory() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, HistoryActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    private void goToCompanies() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, CompaniesActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    /**
     * Lets the user pick a person type from a list dialog. The adapter gets the "personType" key,
     * and a tap stores the chosen id under that key. For example, a tap on position 1 stores "1".
     * notifyChanges then rebuilds the list, and the "Компании" entry appears after "Тип лица".
     */
    private void changeType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("Выберите тип лица");

        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.custom_types_list_dialog, null);
        ListView dialogListView = view.findViewById(R.id.playlistsListView);

        final TypesAdapter typesAdapter = new TypesAdapter(mContext, types, "personType");
        dialogListView.setAdapter(typesAdapter);

        builder.setView(view);
        // The dialog is created before the item listener is set, so the listener can close it
        // through this final reference.
        final AlertDialog dialog = builder.create();

        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AndroidUtilities.setPreference("personType", String.valueOf(types.get(position).getId()));
                typesAdapter.notifyDataSetChanged();
                notifyChanges();
                dialog.cancel();
            }
        });

        dialog.show();
    }

    private void goToAddress() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, AddressActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    private void changePhones() {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, NumbersActivity.class);
                Bundle bundle = ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
            }
        });
    }

    /**
     * The edit field is prefilled with the stored name, or is empty if none is stored. OK saves
     * the trimmed text, so "  abc " is stored as "abc", and then rebuilds the list. Cancel only
     * closes the dialog.
     */
    private void changeName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        View view = getLayoutInflater().inflate(R.layout.name_dialog, null);

        builder.setView(view);

        final EditText edt = view.findViewById(R.id.nameEditText);
        edt.setText(AndroidUtilities.getPreference("name", ""));

        builder.setTitle("Изменить имя");

        builder.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtilities.setPreference("name", edt.getText().toString().trim());
                notifyChanges();
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the entries each time the screen returns, so changes made elsewhere, such as a
        // new person type, show up.
        notifyChanges();
    }

    /**
     * Always clears the list first, so repeated calls never duplicate entries.
     */
    private void setList() {
        list.clear();
        try {
            PackageInfo pckgInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pckgInfo.versionName;
            code = String.valueOf(pckgInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // For example, versionName "1.2" and versionCode 5 give "Версия Android v1.2(5)".
        versionText = "Версия Android v" + version + "(" + code + ")";

        // The default is "0" when nothing is stored. A stored value that is not an integer makes
        // Integer.valueOf throw a NumberFormatException.
        int type = Integer.valueOf(AndroidUtilities.getPreference("personType", "0"));

        list.add(new SettingsItem("Имя", "name", 1));
        list.add(new SettingsItem("Номера телефона", "phones", 1));
        list.add(new SettingsItem("Адреса", "address", 1));
        list.add(new SettingsItem("Тип лица", "type", 1));
        // Only type 1 adds the companies entry; every other value leaves it out.
        if(type==1) {
            list.add(new SettingsItem("Компании", "companies", 1));
        }
        list.add(new SettingsItem("История заказов", "history", 1));
        list.add(new SettingsItem("Помощь", "help", 1));
        list.add(new SettingsItem("О компании", "about", 1));
        list.add(new SettingsItem(versionText, "version", 2));
    }

    private void notifyChanges() {
        setList();
        // The adapter is null until onCreateView runs, so this check lets notifyChanges be called
        // before a view exists.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }
}
