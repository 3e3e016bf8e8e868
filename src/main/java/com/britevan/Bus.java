package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.britevan.adapter.BusAdapter;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Buses;

import java.util.ArrayList;

/**
 * Lista de rutas, filtrada por nombre y tipo de bus; cada ruta abre su mapa de paraderos.
 */
public class Bus extends Activity {

	private ListView lvBuses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus);
		setTitle(R.string.titulo_bus);

		lvBuses = (ListView) findViewById(R.id.lista_bus);
		buscar(null);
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

	/**
	 * Muestra las rutas por nombre, por tipo (la posicion del spinner es el id del tipo), por ambos
	 * o todas cuando los dos estan vacios.
	 */
	public void buscar(View v) {
		String nombre = ((EditText) findViewById(R.id.txt_busqueda_nombre)).getText().toString().trim();
		String tipo = String.valueOf(((Spinner) findViewById(R.id.sp_busqueda_tipo)).getSelectedItemPosition());
		Conexion conexion = new Conexion(this);
		ArrayList<Buses> buses;
		if (!tipo.equals("0") && !nombre.isEmpty()) {
			buses = conexion.consultaBusesXtipoYnombre(tipo, nombre);
		} else if (!tipo.equals("0")) {
			buses = conexion.consultaBusXtipo(tipo);
		} else if (!nombre.isEmpty()) {
			buses = conexion.consultaBusesXnombre(nombre);
		} else {
			buses = conexion.consultaBuses();
		}
		lvBuses.setAdapter(new BusAdapter(this, buses));
	}
}
