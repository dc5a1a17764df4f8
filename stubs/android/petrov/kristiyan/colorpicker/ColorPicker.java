// Stand-in for the colour picker library petrov.kristiyan.colorpicker (not served here): a small
// working replacement. A dialog of colour swatches built in code; "OK" reports the chosen swatch's
// position and colour (-1 and 0 when none was chosen), "Cancelar" or closing the dialog reports onCancel.
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;

public class ColorPicker {

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private static final int COLUNAS = 5;

    private final Activity activity;
    /**
     * The colour list starts empty here, so show() without setColors gives a dialog with no
     * swatches, unlike the library, which falls back to a built-in default palette.
     */
    private int[] colors = new int[0];
    private boolean roundColorButton = false;
    private String title;
    private OnChooseColorListener listener;
    private int posicaoEscolhida = -1;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setColors(int... colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean roundColorButton) {
        this.roundColorButton = roundColorButton;
        return this;
    }

    public ColorPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        posicaoEscolhida = -1;
        float density = activity.getResources().getDisplayMetrics().density;
        final int tamanho = Math.round(40 * density);
        final int margem = Math.round(6 * density);

        final GridLayout grade = new GridLayout(activity);
        grade.setColumnCount(COLUNAS);
        grade.setPadding(margem * 2, margem * 2, margem * 2, margem * 2);
        for (int i = 0; i < colors.length; i++) {
            final int posicao = i;
            View amostra = new View(activity);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = tamanho;
            params.height = tamanho;
            params.setMargins(margem, margem, margem, margem);
            amostra.setLayoutParams(params);
            amostra.setBackground(criarFundo(colors[i], false, density));
            amostra.setContentDescription(String.format("#%06X", 0xFFFFFF & colors[i]));
            amostra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posicaoEscolhida = posicao;
                    for (int j = 0; j < grade.getChildCount(); j++) {
                        grade.getChildAt(j).setBackground(criarFundo(colors[j], j == posicao, density));
                    }
                }
            });
            grade.addView(amostra);
        }
        ScrollView rolagem = new ScrollView(activity);
        rolagem.addView(grade);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(rolagem)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            int cor = posicaoEscolhida >= 0 ? colors[posicaoEscolhida] : 0;
                            listener.onChooseColor(posicaoEscolhida, cor);
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /** A swatch: the colour, round or square, with a dark ring when it is the chosen one. */
    private GradientDrawable criarFundo(int cor, boolean escolhida, float density) {
        GradientDrawable fundo = new GradientDrawable();
        fundo.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!roundColorButton) {
            fundo.setCornerRadius(4 * density);
        }
        fundo.setColor(cor);
        if (escolhida) {
            fundo.setStroke(Math.round(4 * density), Color.DKGRAY);
        }
        return fundo;
    }
}
