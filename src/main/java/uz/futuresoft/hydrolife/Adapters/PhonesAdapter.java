/*
 * Turns Phones records into Types choices, so TypesAdapter lists them and marks the one matching
 * "od_phone".
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.Models.Types;

/**
 * The phone pick list of checkout: each number, with the one stored in "od_phone" marked.
 */
public class PhonesAdapter extends TypesAdapter {

    public PhonesAdapter(Context context, List<Phones> values) {
        super(context, toTypes(values), "od_phone");
    }

    private static List<Types> toTypes(List<Phones> values) {
        List<Types> types = new ArrayList<>();
        for (Phones phone : values) {
            // The record id, narrowed to int, is the choice id, and the number is its label.
            types.add(new Types(phone.getId().intValue(), phone.getNumber()));
        }
        return types;
    }
}
