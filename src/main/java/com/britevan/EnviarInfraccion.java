package com.britevan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class EnviarInfraccion extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_enviar_infraccion );

        // recuperamos la extra que contiene el byte array de la imagen
        getIntent().getExtras().getByteArray( "byteArray" );

        // convertimos el byte array en Bitmap y este bitmap se asigna a un
        // ImageView
        Bitmap bmp = BitmapFactory.decodeByteArray( getIntent().getByteArrayExtra( "byteArray" ), 0,
                                                    getIntent()
                                                    .getByteArrayExtra( "byteArray" ).length );
        ImageView previewThumbnail = (ImageView) findViewById( R.id.img_pic1 );
        previewThumbnail.setImageBitmap( bmp );
    }
}
