/*
 * Builds a vehicle record with owner data and a driver list, either from a SOAP reply or from an
 * array of control-card responses. The SOAP constructor copies the owner and vehicle fields, reads
 * the driver count from taxidto, sets _error by whether an error property exists, and only then
 * turns the trailing reply properties into Conductor objects. The array constructor makes one
 * Conductor per card.
 */
package com.britevan.sql.objetos;

import android.util.Base64;

import com.britevan.POJO.TarjetaControlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class InfoTaxi implements Serializable{
	/**
	 * These start as "Desconocido" or empty and keep that value whenever the reply has no usable
	 * one.
	 */
	private String apellidosPropietario = "Desconocido";
	private String carroceria = "Desconocido";
	private String clase = "Desconocido";
	private String color = "Desconocido";
	private String dirResidenciaPropietario = "Desconocido";
	private String linea = "Desconocido";
	private String marca = "Desconocido";
	private String nombresPropietario = "Desconocido";
	private String empresa = "";
	private String correo = "";
	private String placa = "";
	private List<Conductor> conductores;
	private String _mensajeError;
	private boolean _error;
	public InfoTaxi(SoapObject resSoap) {
		byte[] bloc;
		int cantidadAtributos = 0;
		int cantidadConductores = 0;
		Conductor _conductor;
		SoapObject ic;
		String empresa, nombre, nrodcto, tipodoc;
		
		try{
			cantidadAtributos = resSoap.getPropertyCount();
			// An exception anywhere in this block skips the fields after it, which keep their defaults.
			if (!resSoap.getProperty("apellidosPropietario").toString().equals("anyType{}"))
				apellidosPropietario=resSoap.getProperty("apellidosPropietario").toString();
			
			// An empty element prints as anyType{}; skipping it keeps the default rather than
			// storing that text.
			if (!resSoap.getProperty("carroceria").toString().equals("anyType{}"))
				carroceria=resSoap.getProperty("carroceria").toString();
			
			if (!resSoap.getProperty("clase").toString().equals("anyType{}"))
				 clase=	resSoap.getProperty("clase").toString();
			
			if (!resSoap.getProperty("color").toString().equals("anyType{}"))
				color=resSoap.getProperty("color").toString();
			
			if (!resSoap.getProperty("dirResidenciaPropietario").toString().equals("anyType{}"))
				dirResidenciaPropietario=resSoap.getProperty("dirResidenciaPropietario").toString();
			
			if (!resSoap.getProperty("linea").toString().equals("anyType{}"))
				linea=resSoap.getProperty("linea").toString();
			
			if (!resSoap.getProperty("marca").toString().equals("anyType{}"))
				marca=resSoap.getProperty("marca").toString();
			
			if (!resSoap.getProperty("nombresPropietario").toString().equals("anyType{}"))
				nombresPropietario=resSoap.getProperty("nombresPropietario").toString();
			
			if (!resSoap.getProperty("empresa").toString().equals("anyType{}"))
				this.empresa=resSoap.getProperty("empresa").toString();
			
			if (!resSoap.getProperty("mailEmpresa").toString().equals("anyType{}"))
				correo=resSoap.getProperty("mailEmpresa").toString();
		}catch(Exception e){
			_error=true;
		}
		
		
		try{
			 // If taxidto or totalConductores is missing or is not an integer, the count stays 0
			 // and no drivers are read.
			 cantidadConductores = Integer.parseInt(((SoapObject)resSoap.getProperty("taxidto")).getProperty("totalConductores").toString());
		}catch(Exception e){
			_error=true;
		}
		
		
		
		_mensajeError="";
		
		// This result replaces any _error set above. Reading an error property marks the record
		// failed and keeps its text; a lookup that throws clears the flag. Only this check decides
		// whether drivers are read.
		try{
			_mensajeError=resSoap.getProperty("error").toString();
			_error=true;
		}catch(Exception e) {
			 _error = false;
		}
		
		if(!_error)
		{
			conductores=new ArrayList<Conductor>();
			 // los conductores son las últimas propiedades de la respuesta
			 for (int i = 0; i < cantidadConductores; i++) {
			 	// The drivers are the last cantidadConductores properties: with 15 properties and
			 	// 3 drivers, indices 12, 13 and 14 are read.
			 	ic = (SoapObject)resSoap.getProperty(cantidadAtributos-cantidadConductores+i);
				 empresa=ic.getProperty("empresa").toString();
				 nombre=ic.getProperty("nombre").toString();
				 nrodcto=ic.getProperty("nrodcto").toString();
				 tipodoc=ic.getProperty("tipodoc").toString();
				 bloc=null;
				 
				 // A missing, empty or undecodable photo leaves bloc null and does not affect the
				 // rest of that driver.
				 try{
					 if (!ic.getProperty("fotoConductor").toString().equals("anyType{}"))
					 	 bloc=Base64.decode(ic.getProperty("fotoConductor").toString(), Base64.DEFAULT);
				 }catch(Exception e){
					 bloc=null;
				 }
				 
				 // The document number goes into titulo and the name into subtitulo.
				 _conductor=new Conductor(nrodcto,nombre,tipodoc,empresa);
				 _conductor.setBloc(bloc);
				 
				 conductores.add(_conductor);
			 }
		}
		
	}

	public InfoTaxi(TarjetaControlResponse[] tarjetasControlResponse) {
		// An empty array throws ArrayIndexOutOfBoundsException here. Owner and vehicle fields keep
		// their defaults, _error stays false and _mensajeError stays null.
		TarjetaControlResponse firstTC = tarjetasControlResponse[0];
		this.placa = firstTC.getPlaca();
		this.empresa = firstTC.getNombreEmpresa();

		conductores = new ArrayList<Conductor>();
		Conductor conductorItem;
		for (TarjetaControlResponse TC : tarjetasControlResponse) {
			// Each card becomes one driver: the card number as titulo, given names and surnames
			// joined by one space, a fixed "Cédula" document type and the card's company name.
			conductorItem = new Conductor(
			        TC.getNumeroTarjetaControl(),
                    TC.getConductorDTO().getPersona().getNombres()
                            + " "
                            + TC.getConductorDTO().getPersona().getApellidos(),
                    "Cédula",
                    TC.getNombreEmpresa()
            );

			conductores.add(conductorItem);
        }
    }

	public String getApellido(){ return this.apellidosPropietario;}
	public String getCarroceria(){ return this.carroceria;}
	public String getClase() { return this.clase;}
	public String getColor(){ return this.color;}
	public String getDireccion(){ return this.dirResidenciaPropietario;}
	public String getLinea(){ return this.linea;}
	public String getMarca(){ return this.marca;}
	public String getNombre(){ return this.nombresPropietario;}
	public List<Conductor> getConductores(){ return this.conductores;}
	public boolean getError(){ return this._error;}
	public String getMensaje(){ return this._mensajeError;}
	public String getEmpresa(){ return this.empresa;}
	public String getCorreo(){ return this.correo;}
	public String getPlaca(){ return this.placa;}

	public void setPlaca(String placa) { this.placa = placa;}


}
