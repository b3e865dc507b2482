/*
 * Turns Address records into Types choices. TypesAdapter can then list them and mark the one
 * matching the "od_address" preference.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Types;

/**
 * The address pick list of checkout: each full address, with the one stored in "od_address"
 * marked.
 */
public class OrderAddressAdapter extends TypesAdapter {

    public OrderAddressAdapter(Context context, List<Address> values) {
        super(context, toTypes(values), "od_address");
    }

    private static List<Types> toTypes(List<Address> values) {
        List<Types> types = new ArrayList<>();
        for (Address address : values) {
            // The record id, narrowed to int, becomes the choice id. Region R, street S and home H
            // read "R, S, H".
            types.add(new Types(address.getId().intValue(),
                    address.getRegion() + ", " + address.getStreet() + ", " + address.getHome()));
        }
        return types;
    }
}
