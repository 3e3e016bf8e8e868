package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.britevan.adapter.ParaderoAdapter;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Paraderos;

import java.util.List;

/**
 * Lista de paraderos, filtrada por nombre y tipo de bus; cada paradero abre su mapa con las rutas
 * que pasan por él.
 */
public class Paradero extends Activity {

	private ListView lvParaderos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paradero);
		setTitle(R.string.titulo_paradero);

		lvParaderos = (ListView) findViewById(R.id.lista_paradero);
		buscar(null);
		lvParaderos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Paraderos paradero = (Paraderos) parent.getItemAtPosition(position);
				Intent i = new Intent(Paradero.this, MapaParaderoBus.class);
				i.putExtra("paradero_id", paradero.id);
				startActivity(i);
			}
		});
	}

	/**
	 * Muestra los paraderos por nombre, por tipo de bus (la posicion del spinner es el id del tipo),
	 * por ambos o todos cuando los dos estan vacios.
	 */
	public void buscar(View v) {
		String nombre = ((EditText) findViewById(R.id.txt_busqueda_nombre)).getText().toString().trim();
		String tipo = String.valueOf(((Spinner) findViewById(R.id.sp_busqueda_tipo)).getSelectedItemPosition());
		Conexion conexion = new Conexion(this);
		List<Paraderos> paraderos;
		if (!tipo.equals("0") && !nombre.isEmpty()) {
			paraderos = conexion.consultaParaderosXtipoYnombre(tipo, nombre);
		} else if (!tipo.equals("0")) {
			paraderos = conexion.consultaParaderosXtipo(tipo);
		} else if (!nombre.isEmpty()) {
			paraderos = conexion.consultaParaderosXnombre(nombre);
		} else {
			paraderos = conexion.consultaParaderos();
		}
		lvParaderos.setAdapter(new ParaderoAdapter(this, paraderos));
	}
}
