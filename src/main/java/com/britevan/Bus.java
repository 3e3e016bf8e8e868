package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevan.adapter.BusAdapter;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Buses;

/**
 * Lista de rutas; cada ruta abre su mapa de paraderos.
 */
public class Bus extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus);
		setTitle(R.string.titulo_bus);

		ListView lvBuses = (ListView) findViewById(R.id.lista_bus);
		lvBuses.setAdapter(new BusAdapter(this, new Conexion(this).consultaBuses()));
		lvBuses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Buses bus = (Buses) parent.getItemAtPosition(position);
				Intent i = new Intent(Bus.this, MapaBusParadero.class);
				i.putExtra("bus_id", bus.id);
				i.putExtra("forma_id", bus.forma_id);
				startActivity(i);
			}
		});
	}
}
