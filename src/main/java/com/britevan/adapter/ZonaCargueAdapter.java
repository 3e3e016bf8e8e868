package com.britevan.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.POJO.ZonaCargueItem;
import com.britevan.R;

import java.util.ArrayList;

/**
 * Shows one card per loading zone and forwards card clicks to the listener.
 */
public class ZonaCargueAdapter extends RecyclerView.Adapter<ZonaCargueAdapter.ZonaCargueAdapterViewHolder> {
    ArrayList<ZonaCargueItem> zonaCargueItems;
    IZonaCargueAdapter listener;

    /**
     * Constructor del adaptador para las tarjetas de información de cada zona de cargue.
     * <p>
     * Se inicializa el arreglo con los item de las zonas de cargue disponibles en cada linea.
     * </p>
     * @param zonaCargueItems Items a agregar en el RecyclerView.
     * @param listener Interfaz para el listenr del click en el cardView.
     */
    public ZonaCargueAdapter(ArrayList<ZonaCargueItem> zonaCargueItems, IZonaCargueAdapter listener) {
        this.zonaCargueItems = zonaCargueItems;
        this.listener = listener;
    }

    @Override
    public ZonaCargueAdapter.ZonaCargueAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_zona_cargue, parent, false);
        return new ZonaCargueAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZonaCargueAdapter.ZonaCargueAdapterViewHolder holder, int position) {
        // Final so the click handler reports the item bound to this position at bind time.
        final ZonaCargueItem zonaCargueItem = zonaCargueItems.get(position);

        holder.ivZonaCargue.setImageResource(zonaCargueItem.getFoto());
        holder.tvZonaCargue.setText(zonaCargueItem.getTitle());

        // A new listener is set on each bind, replacing the one from the previous item.
        holder.clZonaCargue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHolderClick(zonaCargueItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return zonaCargueItems.size();
    }

    /**
     * Looks up the card's image, title and clickable container once per created view.
     */
    public static class ZonaCargueAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivZonaCargue;
        private TextView tvZonaCargue;
        private ConstraintLayout clZonaCargue;

        /**
         * Constructor del view holder para el adaptador de las tarjetas de información de cada zona de cargue.
         * <p>
         * Se inicializan todos los objetos que se componen este item de la lista.
         * </p>
         * @param itemView View que contiene todos los widiget del card para zona de cargue.
         */
        public ZonaCargueAdapterViewHolder(final View itemView) {
            super(itemView);
            this.ivZonaCargue = (ImageView) itemView.findViewById(R.id.iv_cv_zona_cargue);
            this.tvZonaCargue = (TextView) itemView.findViewById(R.id.tv_cv_zona_cargue);
            this.clZonaCargue = (ConstraintLayout) itemView.findViewById(R.id.cl_cv_zona_cargue);
        }
    }
}
