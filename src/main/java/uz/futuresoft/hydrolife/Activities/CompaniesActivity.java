/*
 * Shows the Company records stored on the device in a list and lets the user add, edit and delete
 * them through dialogs. The field list is the one list the adapter draws from. updateList refills
 * it from the database with Sugar ORM's Select, and notifyChanged switches between the empty view
 * and the list and redraws the adapter. Each change path (add, edit, confirmed delete) first saves
 * or deletes the record and then calls updateList, so the screen is rebuilt from the database
 * rather than patched in memory.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Adapters.CompanyAdapter;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.R;

public class CompaniesActivity extends AppCompatActivity {

    private Context mContext;

    private ListView listView;

    private TextView empty;

    /**
     * The same List instance is handed to the adapter, so it must be cleared and refilled in
     * place; assigning a new list here would leave the adapter drawing the old one.
     */
    private List<Company> list = new ArrayList<>();

    private CompanyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companies);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Компании");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        mContext = this;

        empty = findViewById(R.id.empty);
        listView = findViewById(R.id.listView);

        adapter = new CompanyAdapter(mContext, this.list);

        listView.setAdapter(adapter);

        // Tapping a row opens a bottom sheet with edit and delete actions for that row's company.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The position indexes list directly, which holds because list is the adapter's
                // data; the company is captured as final so both sheet handlers act on the row
                // that was tapped.
                final Company item = list.get(i);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mContext);
                // Inflated with a null parent because the view gets its parent when it is set as
                // the sheet's content below.
                final View sheetView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.options_dialog, null);

                LinearLayout edit = sheetView.findViewById(R.id.bottom_sheet_edit);
                LinearLayout delete = sheetView.findViewById(R.id.bottom_sheet_delete);

                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editModal(item);
                        // The edit dialog is a separate window, so cancelling the sheet after
                        // opening it leaves the dialog on screen.
                        mBottomSheetDialog.cancel();
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteItem(item);
                        mBottomSheetDialog.cancel();
                    }
                });

                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }
        });

        // Runs after empty and listView are found, because notifyChanged, called from updateList,
        // changes their visibility.
        updateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only refreshes visibility and the adapter from the current list; it does not reload from
        // the database, which happens in onCreate and after each change.
        notifyChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that these animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like back, including the exit animation.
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
        int id = item.getItemId();
        if (id == R.id.add) {
            addModal();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog with name and INN fields that creates a new Company when both values pass the
     * check below.
     */
    private void addModal() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final View view = getLayoutInflater().inflate(R.layout.company_dialog, null);
        builder.setView(view);

        final EditText edt = view.findViewById(R.id.name);
        final EditText edt2 = view.findViewById(R.id.inn);

        builder.setTitle("Добавить компанию");
        builder.setPositiveButton("Добавить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edt.getText().toString().trim();
                String inn = edt2.getText().toString().trim();
                // Both fields must be non-blank after trimming, and the INN, stored as an int, a
                // whole number no larger than 2147483647. Otherwise nothing is saved and a toast
                // is shown.
                if (!name.isEmpty() && Company.isInn(inn)){
                    // Integer.parseInt receives the same trimmed text that Company.isInn accepted
                    // just above.
                    Company c = new Company(
                            edt.getText().toString().trim(),
                            Integer.parseInt(edt2.getText().toString().trim())
                    );
                    c.save();
                    updateList();
                    dialog.dismiss();
                }else {
                    Toast.makeText(mContext, "Пожалуйста введите название компанию и ИНН", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The handler is empty because the dialog closes itself when one of its buttons is
        // pressed.
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks for confirmation before deleting; setCancelable(false) means back or a tap outside does
     * not close the dialog, so the user must choose one of the buttons.
     */
    private void deleteItem(final Company item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Удалить");
        builder.setMessage("Вы действительно хотите удалить эту компанию?")
                .setCancelable(false)
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        // Deletes the row first and then reloads, so the removed company
                        // disappears from the list.
                        item.delete();
                        updateList();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the same layout as addModal, filled with the company's current values, and writes
     * valid changes back to that same object.
     */
    private void editModal(final Company item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final View view = getLayoutInflater().inflate(R.layout.company_dialog, null);
        builder.setView(view);

        final EditText edt = view.findViewById(R.id.name);
        final EditText edt2 = view.findViewById(R.id.inn);

        edt.setText(item.getName());
        // The INN is held as an int, so it is turned into text for the field.
        edt2.setText(String.valueOf(item.getInn()));

        builder.setTitle("Изменить компанию");
        builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edt.getText().toString().trim();
                String inn = edt2.getText().toString().trim();
                if (!name.isEmpty() && Company.isInn(inn)){
                    // Changes the Company instance taken from list; save then writes it back to
                    // that record's row, and updateList reloads every row.
                    item.setName(edt.getText().toString().trim());
                    item.setInn(Integer.parseInt(edt2.getText().toString().trim()));
                    item.save();
                    updateList();
                    dialog.dismiss();
                }else {
                    Toast.makeText(mContext, "Пожалуйста введите название компанию и ИНН", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * An empty list hides the ListView and shows the empty text; any other size does the reverse.
     * The null check covers calls made before the adapter exists.
     */
    private void notifyChanged(){
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }


    /**
     * Replaces the contents of the shared list in place with every stored Company, then refreshes
     * the view.
     */
    private void updateList() {
        this.list.clear();
        this.list.addAll(Select.from(Company.class).list());
        notifyChanged();
    }

}
