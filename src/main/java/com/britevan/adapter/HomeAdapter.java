/*
 * BaseAdapter for icon tiles. Row pos pairs the drawable id listaImagenes[pos] with the text row
 * listaTextos[pos]. The count comes from the image array alone, so textos needs at least as many
 * rows, each with at least one entry, or getView throws ArrayIndexOutOfBoundsException.
 */
package com.britevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.R;

public class HomeAdapter extends BaseAdapter {

    private int[] listaImagenes;
    private String[][] listaTextos;
    private LayoutInflater lInflater;

    private Activity mActivity;

    public HomeAdapter(Context context, int[] mThumbIds, String[][] textos) {
        lInflater = LayoutInflater.from(context);
        this.listaImagenes = mThumbIds;
        this.listaTextos = textos;
    }

    public int getCount() {
        return listaImagenes.length;
    }

    public Object getItem(int pos) {
        // Returns the drawable resource id boxed as an Integer, not a view or a text.
        return listaImagenes[pos];
    }

    public long getItemId(int pos) {
        return pos;
    }

    static class ViewHolder {
        TextView titulo;
        ImageView imagen;
    }

    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        Integer idImagen = listaImagenes[pos];
        if (view == null) {
            view = lInflater.inflate(R.layout.adapter_home, null);
            // Recorded only when a row is inflated; the cast requires the inflater's context to be
            // an Activity.
            this.mActivity = (Activity) view.getContext();

            holder = new ViewHolder();
            holder.imagen = view.findViewById(R.id.img_icono);
            holder.titulo = view.findViewById(R.id.tTituloIcono);
            // The holder is stored in the tag so a recycled view reuses the children it already
            // looked up.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // the first entry of each text row is the title
        holder.titulo.setText(listaTextos[pos][0]);
        // Centering is set on every bind, so recycled rows get it too.
        holder.titulo.setGravity(Gravity.CENTER);
        holder.imagen.setImageResource(idImagen);



        return view;
    }


}
