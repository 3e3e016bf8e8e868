/*
 * ListView adapter that turns each Buses row into an icon, a colored background, a name with a
 * live service status, the route and the schedule. The icon name comes from tipo_id and, for tipo
 * 1, from the first letter of nombre. The status comes from the servicio code, today's weekday
 * name, and the current time in GMT-05:00 compared against hora_fin and hora_inicio. Everything is
 * recomputed on each getView call. getView also writes empty strings back into null times of the
 * Buses objects.
 */
package com.britevan.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevan.R;
import com.britevan.sql.Conexion;
import com.britevan.sql.objetos.Buses;
import com.britevan.sql.objetos.HorariosExcepcion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint({"ResourceAsColor", "InflateParams"})
public class BusAdapter extends BaseAdapter {

    private List<Buses> listaBuses;
    private LayoutInflater lInflater;

    // Set only when a row is inflated, from that view's context; reused rows rely on the value
    // saved then, and the cast requires an Activity.
    private Activity mActivity;

    List<HorariosExcepcion> excepcionHora;

    private Conexion con;

    public BusAdapter(Context context, List<Buses> listaBuses) {
        lInflater = LayoutInflater.from(context);
        this.listaBuses = listaBuses;
        con = new Conexion(context);
    }

    public int getCount() {
        return listaBuses.size();
    }

    public Object getItem(int pos) {
        return listaBuses.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    // Kept in each row's tag so recycled rows skip findViewById.
    static class ViewHolder {
        RelativeLayout layoutBus;
        ImageView imgBus;
        TextView nombreBus;
        TextView destinoBus;
        TextView horariosBus;
    }

    @SuppressLint("DefaultLocale")
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        Buses bus = listaBuses.get(pos);
        if (view == null) {
            view = lInflater.inflate(R.layout.adapter_bus, null);
            this.mActivity = (Activity) view.getContext();
            holder = new ViewHolder();
            holder.layoutBus = view.findViewById(R.id.objeto_bus);

            holder.imgBus = view.findViewById(R.id.img_bus_cstm);
            holder.nombreBus = view.findViewById(R.id.tNombre);
            holder.destinoBus = view.findViewById(R.id.tDestino);
            holder.horariosBus = view.findViewById(R.id.tHorario);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The default icon name is ic_normal_ followed by tipo_id; tipos 3, 4 and 5 share
        // ic_normal_3, so tipo 4 gives ic_normal_3 while tipo 2 gives ic_normal_2.
        String stringIdDrawable = "ic_normal_" + bus.tipo_id;
        if (bus.tipo_id.equals("3")) {
            stringIdDrawable = "ic_normal_3";
        } else if (bus.tipo_id.equals("4")) {
            stringIdDrawable = "ic_normal_3";
        } else if (bus.tipo_id.equals("5")) {
            stringIdDrawable = "ic_normal_3";
        }
        if (bus.tipo_id.equals("1")) {
            String troncal = bus.nombre;
            String letra = troncal.substring(0, 1);
            switch (letra) {
                case "A":
                    stringIdDrawable = "ic_bus_a";
                    break;
                case "B":
                    stringIdDrawable = "ic_bus_b";
                    break;
                case "C":
                    stringIdDrawable = "ic_bus_c";
                    break;
                case "D":
                    stringIdDrawable = "ic_bus_d";
                    break;
                case "E":
                    stringIdDrawable = "ic_bus_e";
                    break;
                case "F":
                    stringIdDrawable = "ic_bus_f";
                    break;
                case "G":
                    stringIdDrawable = "ic_bus_g";
                    break;
                case "H":
                    stringIdDrawable = "ic_bus_h";
                    break;
                case "J":
                    stringIdDrawable = "ic_bus_j";
                    break;
                case "K":
                    stringIdDrawable = "ic_bus_k";
                    break;
                case "L":
                    stringIdDrawable = "ic_bus_l";
                    break;
                case "M":
                    stringIdDrawable = "ic_bus_m";
                    break;
            }
        }

        // getIdentifier resolves the name at run time and returns 0 when no drawable has that
        // name, so any new icon name needs a matching resource.
        int idDrawable = mActivity.getResources().getIdentifier(stringIdDrawable, "drawable", mActivity.getPackageName());
        // mutate gives this row its own copy of the shape state, so setting the color does not
        // recolor every row that shares the same background drawable. The background must be a
        // GradientDrawable for the cast.
        GradientDrawable bgShape = (GradientDrawable) holder.layoutBus.getBackground().mutate();
        // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException on
        // text it cannot read.
        bgShape.setColor(Color.parseColor(bus.color));

        String servicio = bus.servicio;
        if (servicio == null) {
            servicio = "";
        }
        String horaFin = bus.hora_fin;
        String horaInicio = bus.hora_inicio;

        // The current time is formatted and then parsed back with the same pattern and zone, so it
        // falls on the same epoch day as the two schedule times; the comparisons below therefore
        // use time of day only.
        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat ("HH:mm:ss");
        ft.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));

        String horaNueva = ft.format(dNow);

        Date dateNueva;
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        Date dateFin = null;
        Date dateInicio = null;
        dateNueva = null;
        // A missing time defaults to 23:59:00; with both missing, the window runs from 23:59:00 to
        // 23:59:00 and holds only at that exact second.
        if (horaFin == null) {
            horaFin = "23:59:00";
        }
        if (horaInicio == null) {
            horaInicio = "23:59:00";
        }

        // On a parse error only the stack trace is printed, and the matching Date stays null.
        try {
            dateFin = dateFormat.parse(horaFin);
            dateInicio = dateFormat.parse(horaInicio);
            dateNueva = dateFormat.parse(horaNueva);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String estado = "";
        String operacion = "";

        // The day name is formatted in English whatever the device locale; Spanish names are
        // checked too.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // Unlike the times, the weekday is taken in the device's default time zone.
        String dia_semana = sdf.format(new Date());

        // Operando needs hora_fin <= now <= hora_inicio, so hora_fin is the earlier bound. With
        // hora_fin 05:00:00 and hora_inicio 22:00:00, a time of 14:30:00 gives Operando, while
        // 04:00:00 or 23:00:00 gives Sin servicio. Code 1 applies this check on every day.
        if (servicio.equals("1")) {
            estado = "L-D";
            if (dateFin.compareTo(dateNueva) <= 0) {
                if (dateInicio.compareTo(dateNueva) >= 0) {
                    operacion = "Operando";
                } else if (dateInicio.compareTo(dateNueva) < 0) {
                    operacion = "Sin servicio";
                }
            } else if (dateFin.compareTo(dateNueva) > 0) {
                operacion = "Sin servicio";
            }
        } else if (servicio.equals("2")) {
            estado = "D";
            if (dia_semana.equals("Sunday") || dia_semana.equals("domingo")) {
                if (dateFin.compareTo(dateNueva) <= 0) {
                    if (dateInicio.compareTo(dateNueva) >= 0) {
                        operacion = "Operando";
                    } else if (dateInicio.compareTo(dateNueva) < 0) {
                        operacion = "Sin servicio";
                    }
                } else if (dateFin.compareTo(dateNueva) > 0) {
                    operacion = "Sin servicio";
                }
            }
        } else if (servicio.equals("3") || servicio.equals("4")) {
            estado = "L-S";
            if (dia_semana.equals("Monday") || dia_semana.equals("Tuesday") || dia_semana.equals("Wednesday") || dia_semana.equals("Thursday") || dia_semana.equals("Friday") || dia_semana.equals("Saturday") || dia_semana.equals("lunes") || dia_semana.equals("martes") || dia_semana.equals("miércoles") || dia_semana.equals("jueves") || dia_semana.equals("viernes") || dia_semana.equals("sábado")) {
                if (dateFin.compareTo(dateNueva) <= 0) {
                    if (dateInicio.compareTo(dateNueva) >= 0) {
                        operacion = "Operando";
                    } else if (dateInicio.compareTo(dateNueva) < 0) {
                        operacion = "Sin servicio";
                    }
                } else if (dateFin.compareTo(dateNueva) > 0) {
                    operacion = "Sin servicio";
                }
            }
        } else if (servicio.equals("5")) {
            estado = "L-V";
            if (dia_semana.equals("Monday") || dia_semana.equals("Tuesday") || dia_semana.equals("Wednesday") || dia_semana.equals("Thursday") || dia_semana.equals("Friday") || dia_semana.equals("lunes") || dia_semana.equals("martes") || dia_semana.equals("miércoles") || dia_semana.equals("jueves") || dia_semana.equals("viernes")) {
                if (dateFin.compareTo(dateNueva) <= 0) {
                    if (dateInicio.compareTo(dateNueva) >= 0) {
                        operacion = "Operando";
                    } else if (dateInicio.compareTo(dateNueva) < 0) {
                        operacion = "Sin servicio";
                    }
                } else if (dateFin.compareTo(dateNueva) > 0) {
                    operacion = "Sin servicio";
                }
            }
        } else if (servicio.equals("6")) {
            estado = "S";
            if (dia_semana.equals("Saturday") || dia_semana.equals("sábado")) {
                if (dateFin.compareTo(dateNueva) <= 0) {
                    if (dateInicio.compareTo(dateNueva) >= 0) {
                        operacion = "Operando";
                    } else {
                        operacion = "Sin servicio";
                    }
                } else if (dateFin.compareTo(dateNueva) > 0) {
                    operacion = "Sin servicio";
                }
            }

        }
        // The reference comparison with "" holds because every assignment above uses the same
        // interned literal. An unknown code, or a day outside a code's range, ends as Sin
        // servicio, while a null or empty servicio leaves the status blank.
        if (operacion == "") {
            operacion = "Sin servicio";
            if (servicio.isEmpty()) {
                operacion = "";
            }
        }


        // These are written back into the shared Buses object after the defaults were applied, so
        // the schedule line shows blanks rather than null or 23:59:00.
        if (bus.hora_inicio == null) {
            bus.hora_inicio = "";
        }

        if (bus.hora_fin == null) {
            bus.hora_fin = "";
        }

        holder.imgBus.setImageResource(idDrawable);
        holder.nombreBus.setText(bus.nombre + " - " + operacion);
        // TextUtils.equals treats two nulls as equal; a route whose origin and destination match
        // is shown once.
        if (TextUtils.equals(bus.origen, bus.destino)) {
            holder.destinoBus.setText(bus.origen);
        } else {
            holder.destinoBus.setText((bus.origen + " - " + bus.destino));
        }
        // hora_fin comes before hora_inicio, giving for example Horario: L-V 05:00:00 - 22:00:00.
        holder.horariosBus.setText("Horario: " + estado + " " + bus.hora_fin + " - " + bus.hora_inicio);


        return view;
    }
}
