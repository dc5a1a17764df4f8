/*
 * Abstract data-binding class for the ride-details screen: it keeps a final reference to each view
 * with an id, plus the view model slot. The concrete DetalhesCorridaFragmentBindingImpl resolves
 * the views, passes them up through the constructor and implements setViewmodel. inflate is the
 * entry point: it loads the layout, finds the layout's own root view and builds the Impl over it.
 * Callers then set the view model and read views straight from the public fields.
 */
package br.com.renlatec.passenger.taximachine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel;

/**
 * Binding do layout detalhes_corrida_fragment: as views com id e o view model.
 */
public abstract class DetalhesCorridaFragmentBinding extends ViewDataBinding {

    /**
     * Every view field is final and marked NonNull. Each is assigned exactly once in the
     * constructor, so a layout that lacks one of these ids must be caught in the Impl, before
     * super is called.
     */
    @NonNull
    public final Button btnCancelar;
    @NonNull
    public final ImageButton btnLigar;
    @NonNull
    public final ConstraintLayout detalhesCorrida;
    @NonNull
    public final AppCompatImageView imgAlterarPercurso;
    @NonNull
    public final ShapeableImageView imgFoto;
    @NonNull
    public final AppCompatImageView imgMensagensButton;
    @NonNull
    public final ImageView imgStar;
    @NonNull
    public final RelativeLayout layAlterarPercurso;
    @NonNull
    public final RelativeLayout layAvaliacaoBackground;
    @NonNull
    public final ConstraintLayout layDadosPagamentoBackground;
    /**
     * Typed as plain View, not a layout, so only View methods such as visibility or background
     * apply to it.
     */
    @NonNull
    public final View layDetalhesCorridaBackground;
    @NonNull
    public final RelativeLayout layMensagemAlteracaoPercurso;
    @NonNull
    public final RelativeLayout layMensagensButton;
    @NonNull
    public final ConstraintLayout layPercurso;
    /**
     * The address list is a RecyclerView. Its adapter and layout manager are not set here, so
     * whoever uses the binding must attach them.
     */
    @NonNull
    public final RecyclerView listEnderecos;
    @NonNull
    public final TextView txtAlterarPercurso;
    @NonNull
    public final TextView txtAvaliacao;
    @NonNull
    public final TextView txtMensagensButton;
    @NonNull
    public final TextView txtNomeMotorista;
    @NonNull
    public final TextView txtNumOsLabel;
    @NonNull
    public final TextView txtNumOsValue;
    @NonNull
    public final TextView txtPagamentoLabel;
    @NonNull
    public final TextView txtPagamentoValue;
    @NonNull
    public final TextView txtPlaca;
    @NonNull
    public final TextView txtSubtituloStatusCorrida;
    @NonNull
    public final TextView txtTituloStatusCorrida;
    @NonNull
    public final TextView txtValorLabel;
    @NonNull
    public final TextView txtValorValue;
    /**
     * The dividers and the separator are plain Views, usually shown or hidden as a group together
     * with the sections they split.
     */
    @NonNull
    public final View viewDividerNumOS;
    @NonNull
    public final View viewDividerPagamento;
    @NonNull
    public final View viewDividerPercurso;
    @NonNull
    public final View viewSeparatorStatusCorrida;

    /**
     * Stays null until setViewmodel is called. Any binding expressions that read it have to cope
     * with null before that.
     */
    @Nullable
    protected DetalhesCorridaViewModel mViewmodel;

    /**
     * The parameter order has to match the order in which the Impl passes the views. Two views of
     * the same type swapped there would be bound silently to the wrong fields.
     */
    protected DetalhesCorridaFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            Button btnCancelar, ImageButton btnLigar, ConstraintLayout detalhesCorrida,
            AppCompatImageView imgAlterarPercurso, ShapeableImageView imgFoto, AppCompatImageView imgMensagensButton,
            ImageView imgStar, RelativeLayout layAlterarPercurso, RelativeLayout layAvaliacaoBackground,
            ConstraintLayout layDadosPagamentoBackground, View layDetalhesCorridaBackground,
            RelativeLayout layMensagemAlteracaoPercurso, RelativeLayout layMensagensButton, ConstraintLayout layPercurso,
            RecyclerView listEnderecos, TextView txtAlterarPercurso, TextView txtAvaliacao, TextView txtMensagensButton,
            TextView txtNomeMotorista, TextView txtNumOsLabel, TextView txtNumOsValue, TextView txtPagamentoLabel,
            TextView txtPagamentoValue, TextView txtPlaca, TextView txtSubtituloStatusCorrida,
            TextView txtTituloStatusCorrida, TextView txtValorLabel, TextView txtValorValue, View viewDividerNumOS,
            View viewDividerPagamento, View viewDividerPercurso, View viewSeparatorStatusCorrida) {
        // The super call must come first. It wires the root view and the number of observable
        // local fields the base class tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelar = btnCancelar;
        this.btnLigar = btnLigar;
        this.detalhesCorrida = detalhesCorrida;
        this.imgAlterarPercurso = imgAlterarPercurso;
        this.imgFoto = imgFoto;
        this.imgMensagensButton = imgMensagensButton;
        this.imgStar = imgStar;
        this.layAlterarPercurso = layAlterarPercurso;
        this.layAvaliacaoBackground = layAvaliacaoBackground;
        this.layDadosPagamentoBackground = layDadosPagamentoBackground;
        this.layDetalhesCorridaBackground = layDetalhesCorridaBackground;
        this.layMensagemAlteracaoPercurso = layMensagemAlteracaoPercurso;
        this.layMensagensButton = layMensagensButton;
        this.layPercurso = layPercurso;
        this.listEnderecos = listEnderecos;
        this.txtAlterarPercurso = txtAlterarPercurso;
        this.txtAvaliacao = txtAvaliacao;
        this.txtMensagensButton = txtMensagensButton;
        this.txtNomeMotorista = txtNomeMotorista;
        this.txtNumOsLabel = txtNumOsLabel;
        this.txtNumOsValue = txtNumOsValue;
        this.txtPagamentoLabel = txtPagamentoLabel;
        this.txtPagamentoValue = txtPagamentoValue;
        this.txtPlaca = txtPlaca;
        this.txtSubtituloStatusCorrida = txtSubtituloStatusCorrida;
        this.txtTituloStatusCorrida = txtTituloStatusCorrida;
        this.txtValorLabel = txtValorLabel;
        this.txtValorValue = txtValorValue;
        this.viewDividerNumOS = viewDividerNumOS;
        this.viewDividerPagamento = viewDividerPagamento;
        this.viewDividerPercurso = viewDividerPercurso;
        this.viewSeparatorStatusCorrida = viewSeparatorStatusCorrida;
    }

    /**
     * Implemented by the Impl, which stores the model and schedules the bindings to run again.
     */
    public abstract void setViewmodel(@Nullable DetalhesCorridaViewModel viewmodel);

    @NonNull
    public static DetalhesCorridaFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                         boolean attachToRoot) {
        // root and attachToRoot go straight to LayoutInflater. With attachToRoot false, the
        // returned view is the layout's own root.
        View view = inflater.inflate(R.layout.detalhes_corrida_fragment, root, attachToRoot);
        // root is dereferenced in this branch, so attachToRoot true requires a non-null root. For
        // example, with a parent that already had 2 children, index 2 is the newly added layout.
        if (attachToRoot) {
            // inflate devolveu o pai; o layout é o último filho dele.
            view = root.getChildAt(root.getChildCount() - 1);
        }
        // A null DataBindingComponent means the binding uses the default component.
        return new DetalhesCorridaFragmentBindingImpl(null, view);
    }
}
