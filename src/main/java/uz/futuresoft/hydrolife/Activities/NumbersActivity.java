/*
 * Manages the phone numbers stored with Sugar ORM: list, add, edit and delete. updateList reloads
 * all Phones records into list and copies their numbers into numbers, the array the ArrayAdapter
 * shows, so one position indexes both. A tap opens a bottom sheet whose edit and delete entries
 * lead to phoneModal and deleteItem. The toolbar's add item opens phoneModal with a new record.
 * Every change saves or deletes the record and then calls updateList.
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
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.R;

/**
 * Lists the saved phone numbers and lets the user add, edit or delete them, as AddressActivity
 * does for addresses.
 */
public class NumbersActivity extends AppCompatActivity {

    private Context mContext;
    private ListView listView;
    private TextView empty;
    /**
     * The records in the order shown. The click listener takes the tapped record from here by
     * position.
     */
    private List<Phones> list = new ArrayList<>();
    // The numbers of list, in its order, which the adapter shows.
    private List<String> numbers = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Номера телефона");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mContext = this;
        empty = findViewById(R.id.empty);
        listView = findViewById(R.id.listView);
        // The adapter keeps a reference to numbers itself. updateList must refill that same list,
        // not assign a new one, or the adapter would keep drawing the old rows.
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, numbers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captured as final, so the sheet's buttons act on the record that was tapped.
                final Phones item = list.get(position);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                // Inflated with a null parent because the bottom sheet provides its own container
                // once setContentView is called.
                View sheetView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.options_dialog, null);
                LinearLayout edit = sheetView.findViewById(R.id.bottom_sheet_edit);
                LinearLayout delete = sheetView.findViewById(R.id.bottom_sheet_delete);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phoneModal(item);
                        // The sheet closes after the edit dialog opens, leaving only the dialog on
                        // screen.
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

        // Fills both lists and sets which of the list and the empty view is visible before the
        // screen first shows.
        updateList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the add action to the toolbar. Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // A new record has no id yet. phoneModal uses that to choose the add title, and save
            // then inserts the record.
            phoneModal(new Phones());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds a number when the record is new (no id yet), or changes it otherwise.
     */
    private void phoneModal(final Phones item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.phone_dialog, null);
        builder.setView(view);
        final EditText edt = view.findViewById(R.id.phone);
        // A new record has a null number, which leaves the field empty.
        edt.setText(item.getNumber());

        // The id decides the title. It is null until the first save.
        builder.setTitle(item.getId() == null ? "Добавить номер" : "Изменить номер");
        builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Blank or spaces-only input only shows a toast. The positive button still closes
                // the dialog, and nothing is saved.
                if (edt.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mContext, "Пожалуйста введите номер телефона", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is trimmed, so "  901 " is stored as "901". save inserts a new record
                // or updates the one with this id.
                item.setNumber(edt.getText().toString().trim());
                item.save();
                updateList();
            }
        });
        builder.setNegativeButton("Отмена", null);
        builder.create().show();
    }

    private void deleteItem(final Phones item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Удалить");
        // Not cancelable, so only the two buttons close the dialog.
        builder.setMessage("Вы действительно хотите удалить этот номер?")
                .setCancelable(false)
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the row from the database, then reloads so both lists and the
                        // empty view follow.
                        item.delete();
                        updateList();
                    }
                })
                .setNegativeButton("Отмена", null);
        builder.create().show();
    }

    private void updateList() {
        // Cleared and refilled in place, because the click listener and the adapter hold these
        // same list objects.
        list.clear();
        list.addAll(Select.from(Phones.class).list());
        numbers.clear();
        for (Phones phone : list) {
            numbers.add(phone.getNumber());
        }
        // An empty table swaps the list for the placeholder, and any record swaps it back.
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Needed after changing numbers, or the ListView keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }
}
