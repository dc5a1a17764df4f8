/*
 * Welcome dialog that shows the app name and launcher icon and waits for the user to tap the start
 * area. After the view is built, it picks black or white text from the theme's primary color, and
 * then atualizarView fills in the name and icon. Tapping the start area hands control to the
 * ICallback given through setCallback, which has to be set before the tap.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import br.com.renlatec.passenger.taximachine.servico.core.ICallback;
import br.com.renlatec.passenger.taximachine.util.StyleUtil;

public class BoasVindasFragment extends DialogFragment {

    private TextView            txtMensagemBoasVindas, txtBemVindo, txtNomeCentral;

    private ImageView           imgCentral;
    private Context             ctx;
    private ConstraintLayout    clComecar;

    private ICallback        callback;

    public static BoasVindasFragment newInstance(){
        return new BoasVindasFragment();
    }
    public BoasVindasFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_boas_vindas, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.clComecar= view.findViewById(R.id.layComecar);
        this.imgCentral = view.findViewById(R.id.imgCentral);
        this.txtNomeCentral = view.findViewById(R.id.txtNomeCentral);
        this.txtBemVindo = view.findViewById(R.id.txtBemVindo);
        this.txtMensagemBoasVindas = view.findViewById(R.id.txtMensagemBoasVindas);


        this.ctx = getContext();

        // Without a context, the color choice, the click listener and the name and icon fill-in
        // are all skipped.
        if(ctx==null)
            return;

        // A contrast ratio below 1.75 against white means the primary color is very light, so the
        // text switches to black; a white primary gives 1.0 and black text, while a black primary
        // gives 21 and white text.
        boolean mostrarClaro  = ColorUtils.calculateContrast(StyleUtil.getThemeColorPrimary(ctx), Color.WHITE) < 1.75d;

        if(mostrarClaro){
            txtNomeCentral.setTextColor(Color.BLACK);
            txtBemVindo.setTextColor(Color.BLACK);
            txtMensagemBoasVindas.setTextColor(Color.BLACK);
        }else{
            txtNomeCentral.setTextColor(Color.WHITE);
            txtBemVindo.setTextColor(Color.WHITE);
            txtMensagemBoasVindas.setTextColor(Color.WHITE);
        }


        this.clComecar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arguments are null; the receiver only learns that the start area was
                // tapped.
                callback.callback(null, null);
            }
        });
        atualizarView();
    }

    public void atualizarView(){
        super.onResume();


        this.txtNomeCentral.setText(R.string.app_name);
        this.imgCentral.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
    }
    public void setCallback(ICallback callback) {
        this.callback = callback;
    }
}
