package com.britevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britevan.sql.objetos.Acuerdo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ListView adapter of the payment agreements: number and state, then date and balance.
 */
public class AcuerdosAdapter extends BaseAdapter {

    private List<Acuerdo> listaAcuerdos;
    private LayoutInflater lInflater;
    private DecimalFormat formatea = new DecimalFormat("###,###.##");

    public AcuerdosAdapter(Context context, List<Acuerdo> listaAcuerdos) {
        lInflater = LayoutInflater.from(context);
        this.listaAcuerdos = listaAcuerdos;
    }

    public int getCount() {
        return listaAcuerdos.size();
    }

    public Object getItem(int pos) {
        return listaAcuerdos.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int pos, View view, ViewGroup parent) {
        Acuerdo acuerdo = listaAcuerdos.get(pos);
        if (view == null) {
            view = lInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(acuerdo.getNumero() + " - " + acuerdo.getEstado());
        ((TextView) view.findViewById(android.R.id.text2)).setText(acuerdo.getFecha() + "   $ " + formatea.format(acuerdo.getSaldo()));
        return view;
    }
}
