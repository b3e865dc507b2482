/*
 * Turns Company records into Types choices, so TypesAdapter lists them and marks the one matching
 * "od_company".
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.Types;

/**
 * The company pick list of checkout: "name - inn" for each, with the one stored in "od_company"
 * marked.
 */
public class OrderCompanyAdapter extends TypesAdapter {

    public OrderCompanyAdapter(Context context, List<Company> values) {
        super(context, toTypes(values), "od_company");
    }

    private static List<Types> toTypes(List<Company> values) {
        List<Types> types = new ArrayList<>();
        for (Company company : values) {
            // The record id, narrowed to int, is the choice id. A company named N with inn 123
            // shows as "N - 123".
            types.add(new Types(company.getId().intValue(), company.getName() + " - " + company.getInn()));
        }
        return types;
    }
}
