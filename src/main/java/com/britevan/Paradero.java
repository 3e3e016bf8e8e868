package com.britevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britevan.adapter.ParaderoAdapter;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Paraderos;

/**
 * Lista de paraderos; cada paradero abre su mapa con las rutas que pasan por él.
 */
public class Paradero extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paradero);
		setTitle(R.string.titulo_paradero);

		ListView lvParaderos = (ListView) findViewById(R.id.lista_paradero);
		lvParaderos.setAdapter(new ParaderoAdapter(this, new Conexion(this).consultaParaderos()));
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
}
