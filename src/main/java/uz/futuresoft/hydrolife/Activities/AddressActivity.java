/*
 * Shows the stored Address records in a list and lets the user add, edit and delete them through
 * dialogs. The field list is the one buffer shared by the adapter and the dialogs: updateList
 * refills it from the Sugar ORM table, and notifyChanged switches the empty view and redraws the
 * adapter. Tapping a row opens a bottom sheet whose edit and delete actions lead to editModal or
 * deleteItem, and the toolbar add action opens addModal. Each of these ends by saving or deleting
 * a record and then calling updateList.
 */
package uz.futuresoft.hydrolife.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Adapters.AddressAdapter;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.R;

public class AddressActivity extends AppCompatActivity {

    /**
     * updateList clears and refills this list in place, so the instance passed to the adapter at
     * creation stays the one the activity changes.
     */
    private List<Address> list = new ArrayList<>();
    private Context mContext;
    private TextView empty;
    private ListView listView;
    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Адреса");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mContext = this;
        empty = findViewById(R.id.empty);

        listView = findViewById(R.id.listView);
        adapter = new AddressAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit and delete listeners below capture item, so each sheet acts on the row
                // that was tapped when it opened.
                Address item = list.get(position);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                LayoutInflater dialogInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null parent because setContentView supplies the sheet's
                // container later.
                View sheetView = dialogInflater.inflate(R.layout.options_dialog, null);
                LinearLayout edit = sheetView.findViewById(R.id.bottom_sheet_edit);
                LinearLayout delete = sheetView.findViewById(R.id.bottom_sheet_delete);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editModal(item);
                        // The sheet closes as soon as the follow-up dialog opens, so only that
                        // dialog stays on screen.
                        mBottomSheetDialog.cancel();
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItem(item);
                        mBottomSheetDialog.cancel();
                    }
                });
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        });

        // Rows are loaded only here and after an add, edit or delete; onResume calls notifyChanged
        // without querying the table again.
        updateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation pair is applied after finishing, and the toolbar up arrow takes this
        // same path through onSupportNavigateUp.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the add item is handled here; every other item, including home, goes to the
        // superclass.
        if (item.getItemId() == R.id.add) {
            addModal();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void addModal(){
        AlertDialog.Builder addModal = new AlertDialog.Builder(mContext);
        View addView = getLayoutInflater().inflate(R.layout.address_dialog, null);
        addModal.setView(addView);
        final Spinner sp = addView.findViewById(R.id.spinner);
        final EditText edt = addView.findViewById(R.id.street);
        final EditText edt2 = addView.findViewById(R.id.home);

        addModal.setTitle("Добавить адрес");

        addModal.setPositiveButton("Добавить", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String region = edt.getText().toString().trim();
                String street = edt2.getText().toString().trim();
                // Both text fields must be non-blank after trimming, otherwise a toast is shown
                // and nothing is saved. The spinner value is never checked.
                if(region.isEmpty() || street.isEmpty()){
                    Toast.makeText(mContext, "Пожалуйста введите название улицу и номер дома", Toast.LENGTH_SHORT).show();
                }else{
                    // The record takes the spinner's selected text and the trimmed text of both
                    // fields, and save() stores it through Sugar ORM. updateList then reads the
                    // whole table again so the new row appears.
                    Address item = new Address(sp.getSelectedItem().toString(), edt.getText().toString().trim(), edt2.getText().toString().trim());
                    item.save();
                    updateList();
                    dialog.dismiss();
                }
            }
        });
        // The empty listener still closes the dialog, and nothing is saved.
        addModal.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = addModal.create();
        alert.show();
    }

    private void deleteItem(final Address item){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Удалить");
        // setCancelable(false) means the dialog can only be left through its two buttons, not with
        // back or a tap outside it.
        builder.setMessage("Вы действительно хотите удалить этот адрес?").setCancelable(false).setPositiveButton("Да",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The record is removed from the database, and the list is then rebuilt
                        // from the table instead of being edited directly.
                        item.delete();
                        updateList();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {dialog.dismiss();}
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void editModal(final Address item){
        AlertDialog.Builder editModal = new AlertDialog.Builder(mContext);
        View addView = getLayoutInflater().inflate(R.layout.address_dialog, null);
        editModal.setView(addView);
        final Spinner sp = addView.findViewById(R.id.spinner);
        final EditText edt = addView.findViewById(R.id.street);
        final EditText edt2 = addView.findViewById(R.id.home);
        // The spinner starts at the address's region, and street and home are prefilled.
        sp.setSelection(((ArrayAdapter<CharSequence>) sp.getAdapter()).getPosition(item.getRegion()));
        edt.setText(item.getStreet());
        edt2.setText(item.getHome());
        editModal.setTitle("Изменить адрес");

        editModal.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String region = edt.getText().toString().trim();
                String street = edt2.getText().toString().trim();
                // The same check as in addModal: both text fields must be non-blank, otherwise the
                // record stays unchanged.
                if(region.isEmpty() || street.isEmpty()){
                    Toast.makeText(mContext, "Пожалуйста введите название улицу и номер дома", Toast.LENGTH_SHORT).show();
                }else{
                    // The captured record is changed in place and saved again, and updateList then
                    // reloads the table so the edited row is shown.
                    item.setRegion(sp.getSelectedItem().toString());
                    item.setStreet(edt.getText().toString().trim());
                    item.setHome(edt2.getText().toString().trim());
                    item.save();
                    updateList();
                    dialog.dismiss();
                }
            }
        });
        editModal.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = editModal.create();
        alert.show();
    }

    private void notifyChanged(){
        // An empty list shows the placeholder text and hides the ListView; a list with rows does
        // the reverse.
        if(list.size() == 0){
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Redraws the rows from the shared list, and the check skips this while the adapter does
        // not yet exist.
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    private void updateList(){
        list.clear();
        // Loads every Address row in the table, with no filter or ordering.
        list.addAll(Select.from(Address.class).list());
        notifyChanged();
    }

}
