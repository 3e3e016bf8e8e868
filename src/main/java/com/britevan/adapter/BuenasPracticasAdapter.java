/*
 * RecyclerView adapter that shows each RecursoTema as a card with a Base64-decoded image and its
 * title, and forwards taps to an IRecursoTemaAdapter listener. The list and listener are kept as
 * given. Changes to the list therefore appear only after the caller notifies the adapter.
 */
package com.britevan.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.POJO.RecursoTema;
import com.britevan.R;

import java.util.List;

public class BuenasPracticasAdapter extends RecyclerView.Adapter<BuenasPracticasAdapter.BuenasPracticasAdapterViewHolder>{

    List<RecursoTema> recursosTema;
    IRecursoTemaAdapter listener;

    public BuenasPracticasAdapter(List<RecursoTema> recursosTema, IRecursoTemaAdapter listener) {
        this.recursosTema = recursosTema;
        this.listener = listener;
    }

    @Override
    public BuenasPracticasAdapter.BuenasPracticasAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_buena_practica, parent, false);
        return new BuenasPracticasAdapter.BuenasPracticasAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BuenasPracticasAdapter.BuenasPracticasAdapterViewHolder holder, int position) {
        // The item is captured by the click listener below, so each tap reports the item bound on
        // this pass.
        final RecursoTema recursoTema = recursosTema.get(position);
        try{
            // Any exception thrown while decoding the Base64 text or building the bitmap lands in
            // the catch, which shows the ic_load_logistic placeholder instead.
            byte[] decodedString = Base64.decode(recursoTema.getImagen(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.ivBuenaPractica.setImageBitmap(decodedByte);
        }catch (Exception e){
            e.printStackTrace();
            holder.ivBuenaPractica.setImageResource(R.drawable.ic_load_logistic);
        }

        holder.tvBuenaPractica.setText(recursoTema.getTitulo());
        // Each bind replaces the card's previous listener, so a recycled card never reports the
        // item it showed before.
        holder.clBuenaPractica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHolderClick(recursoTema);
            }
        });
    }

    @Override
    public int getItemCount() {
        return recursosTema.size();
    }

    /**
     * Looks up the three child views once per inflated card, so binding does not search the view
     * hierarchy again.
     */
    public static class BuenasPracticasAdapterViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivBuenaPractica;
        private TextView tvBuenaPractica;
        private ConstraintLayout clBuenaPractica;

        public BuenasPracticasAdapterViewHolder(View itemView) {
            super(itemView);
            ivBuenaPractica = itemView.findViewById(R.id.iv_cv_buena_practica);
            tvBuenaPractica = itemView.findViewById(R.id.tv_cv_buena_practica);
            clBuenaPractica = itemView.findViewById(R.id.cl_cv_buena_practica);
        }
    }
}
