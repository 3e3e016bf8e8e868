package com.britevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevan.sql.objetos.Comparendo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ListView adapter of the fines: number and date, then infraction code and amount.
 */
public class ComparendosAdapter extends BaseAdapter {

    private List<Comparendo> listaComparendos;
    private LayoutInflater lInflater;
    private DecimalFormat formatea = new DecimalFormat("###,###.##");

    public ComparendosAdapter(Context context, List<Comparendo> listaComparendos) {
        lInflater = LayoutInflater.from(context);
        this.listaComparendos = listaComparendos;
    }

    public int getCount() {
        return listaComparendos.size();
    }

    public Object getItem(int pos) {
        return listaComparendos.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View view, ViewGroup parent) {
        Comparendo c = listaComparendos.get(pos);
        if (view == null) {
            view = lInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(c.getCodigo() + " - " + c.getFecha());
        ((TextView) view.findViewById(android.R.id.text2)).setText(c.getCodigoInfraccion() + "   $ " + formatea.format(c.getValor()));
        return view;
    }
}
