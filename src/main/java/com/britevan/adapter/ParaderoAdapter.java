/*
 * Shows one row per Paraderos element of the given list, with its nombre, an emptied address line
 * and a fixed stop icon. Rows are inflated once from adapter_paradero and then reused through a
 * ViewHolder tag.
 */
package com.britevan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevan.R;
import com.britevan.sql.objetos.Paraderos;

import java.util.List;

public class ParaderoAdapter extends BaseAdapter{
	private LayoutInflater lInflater;
	/**
	 * Held by reference; getCount, getItem and getView read it directly.
	 */
	private List<Paraderos> listaParadero;
	private Activity mActivity;
		
	public ParaderoAdapter(Context context,List<Paraderos> listaParaderos) {
		lInflater = LayoutInflater.from(context);
		this.listaParadero = listaParaderos;
	}
	
	@Override
	public int getCount() {
		return listaParadero.size();
	}

	@Override
	public Object getItem(int pos) {
		return listaParadero.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Paraderos paradero = listaParadero.get(pos);
		ViewHolder holder;
		
		// Reusamos las vistas
		if (view == null) {
			view=lInflater.inflate(R.layout.adapter_paradero, null);
			// The Activity is taken from the context of an inflated row and is used afterwards for
			// resources. The cast needs the inflater's context to be an Activity.
			mActivity=(Activity)view.getContext();
			holder = new ViewHolder();
			holder.imageParadero = (ImageView)view.findViewById(R.id.img_paradero);
			holder.nombreParadero = (TextView)view.findViewById(R.id.tParadero);
			holder.direccionParadero = (TextView)view.findViewById(R.id.tDireccion);
			view.setTag(holder);
		} else{
			holder = (ViewHolder) view.getTag();		 
		}
		
		// The icon is decoded again on every bind.
		Bitmap icono = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_paradero_normal);
		holder.nombreParadero.setText(paradero.nombre);
		// The address line is always set to empty text.
		holder.direccionParadero.setText("");
		holder.imageParadero.setImageBitmap(icono);
		
		return view;
	}

	static class ViewHolder {
		ImageView imageParadero;
		TextView nombreParadero;
		TextView direccionParadero;
	}
}
