/*
 * Binds a ride-details layout, rooted in a ScrollView, to a DetalhesCorridaViewModel: thirteen
 * LiveData values in the view model set text, an image and visibility of the views, and five
 * clickable views call back into the view model. setViewmodel, invalidateAll and the per-field
 * change handlers only set bits in mDirtyFlags under a lock. executeBindings later takes and
 * clears that mask and refreshes just the views whose bits are set. Each LiveData is observed
 * under a fixed local id from 0 to 12, which picks both its handler in onFieldChange and its dirty
 * bit (1 << id). Clicks reach _internalCallbackOnClick, which forwards them by source id to the
 * current view model.
 */
package br.com.renlatec.passenger.taximachine.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.generated.callback.OnClickListener;

/**
 * Implementing OnClickListener.Listener lets one method, _internalCallbackOnClick, receive every
 * click, told apart by the source id each listener was given in the constructor.
 */
public class DetalhesCorridaFragmentBindingImpl extends DetalhesCorridaFragmentBinding implements br.com.renlatec.passenger.taximachine.generated.callback.OnClickListener.Listener {

    /**
     * Null, so mapBindings is told this layout has no included layouts whose bindings must be
     * built.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that carry an id but no binding expression to their slot in the bindings array.
     * Slots 0 to 21 hold the bound views, so these start at 22 and end at 33, within the 34 slots
     * the public constructor asks mapBindings for.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id detalhes_corrida lands in bindings[22], which the super call
        // below casts to ConstraintLayout.
        sViewsWithIds.put(R.id.detalhes_corrida, 22);
        sViewsWithIds.put(R.id.imgStar, 23);
        sViewsWithIds.put(R.id.imgMensagensButton, 24);
        sViewsWithIds.put(R.id.layDetalhesCorridaBackground, 25);
        sViewsWithIds.put(R.id.layPercurso, 26);
        sViewsWithIds.put(R.id.listEnderecos, 27);
        sViewsWithIds.put(R.id.imgAlterarPercurso, 28);
        sViewsWithIds.put(R.id.txtAlterarPercurso, 29);
        sViewsWithIds.put(R.id.layDadosPagamentoBackground, 30);
        sViewsWithIds.put(R.id.txtNumOsLabel, 31);
        sViewsWithIds.put(R.id.viewDividerNumOS, 32);
        sViewsWithIds.put(R.id.txtPagamentoLabel, 33);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The TextView in slot 20 has no named field in the parent binding, so it is kept here. Its
     * visibility follows trajetoAlterado together with layMensagemAlteracaoPercurso.
     */
    @NonNull
    private final android.widget.TextView mboundView20;
    // listeners
    private final OnClickListener mCallback2;
    /**
     * These listeners are built once in the constructor, attached only in the full-rebind block of
     * executeBindings, and never replaced afterwards.
     */
    private final OnClickListener mCallback3;
    private final OnClickListener mCallback4;
    private final OnClickListener mCallback5;
    private final OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills an array of 34 view slots (indices 0 to 33).
     * It finds bound views by their tags and id-only views through sViewsWithIds, then hands the
     * array to the private constructor.
     */
    public DetalhesCorridaFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array must be complete before the private constructor runs, because that
        // constructor only casts and assigns slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Takes the slot array from mapBindings. Each index must match the layout's slot numbering, or
     * a cast below fails or a field points at the wrong view.
     */
    private DetalhesCorridaFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observable local fields, matching local ids 0 to 12 in onFieldChange
        // and updateLiveDataRegistration. The cast arguments fill the parent's named view fields
        // by position, so their order must follow the parent constructor's parameters.
        super(bindingComponent, root, 13
            , (android.widget.Button) bindings[21]
            , (android.widget.ImageButton) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.view.View) bindings[25]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[3]
            );
        // Clears the tag that mapBindings read on each bound view, now that the view has been
        // found and stored in its field.
        this.btnCancelar.setTag(null);
        this.btnLigar.setTag(null);
        this.imgFoto.setTag(null);
        this.layAlterarPercurso.setTag(null);
        this.layAvaliacaoBackground.setTag(null);
        this.layMensagemAlteracaoPercurso.setTag(null);
        this.layMensagensButton.setTag(null);
        // The root ScrollView has no named field in the parent, so it is kept here. It receives
        // the top padding in the full-rebind block of executeBindings.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.txtAvaliacao.setTag(null);
        this.txtMensagensButton.setTag(null);
        this.txtNomeMotorista.setTag(null);
        this.txtNumOsValue.setTag(null);
        this.txtPagamentoValue.setTag(null);
        this.txtPlaca.setTag(null);
        this.txtSubtituloStatusCorrida.setTag(null);
        this.txtTituloStatusCorrida.setTag(null);
        this.txtValorLabel.setTag(null);
        this.txtValorValue.setTag(null);
        this.viewDividerPagamento.setTag(null);
        this.viewDividerPercurso.setTag(null);
        this.viewSeparatorStatusCorrida.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // The digit in a callback field name does not match its source id. mCallback2 is 1,
        // mCallback1 is 2, mCallback4 is 3, mCallback3 is 4 and mCallback5 is 5, and these ids,
        // not the field names, select the case in _internalCallbackOnClick.
        mCallback3 = new OnClickListener(this, 4);
        mCallback4 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 2);
        // Runs last, after every field and listener is assigned. It replaces the all-ones start
        // value of mDirtyFlags with 0x4000, so the first executeBindings does a full pass that
        // attaches the listeners.
        invalidateAll();
    }

    /**
     * Dirty bits: 0x1 to 0x1000 stand for LiveData ids 0 to 12, 0x2000 for the viewmodel variable
     * and 0x4000 for a full rebind. executeBindings tests masks built from these bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. No pending change is lost, because 0x4000 is part of
                // every mask executeBindings checks (0x6001, 0x6002 up to 0x7000), so a full pass
                // refreshes everything anyway.
                mDirtyFlags = 0x4000L;
        }
        // Called outside the lock. Scheduling only queues executeBindings, which takes the lock
        // again itself.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, whether it comes from a field change, a new view model or a full
            // invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.viewmodel. Any other id leaves the binding untouched and
        // returns false, so the caller can tell the variable does not belong to this layout.
        boolean variableSet = true;
        if (br.com.renlatec.passenger.taximachine.BR.viewmodel == variableId) {
            // A null variable passes the cast and is stored as a null view model.
            setViewmodel((br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel Viewmodel) {
        // Written before the lock is taken. executeBindings reads mViewmodel once into a local, so
        // it sees either the old or the new view model for a whole pass.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x2000 is in every per-field mask, so the next executeBindings re-reads and
            // re-registers all thirteen LiveData of the new view model. With null, every
            // registration is dropped, and the Boolean-driven views fall back to false, which for
            // example makes btnCancelar VISIBLE.
            mDirtyFlags |= 0x2000L;
        }
        // Reports the BR.viewmodel change to any property-change listeners registered on this
        // binding, which is an Observable through its base class.
        notifyPropertyChanged(br.com.renlatec.passenger.taximachine.BR.viewmodel);
        // Schedules executeBindings so the views catch up with the new view model.
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered LiveData changes. localFieldId is the index
     * passed to updateLiveDataRegistration in executeBindings, and returning true asks the base
     * class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelAvaliacaoTaxista((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelSolicitacaoEmAndamento((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelNumeroSolicitacao((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelTituloStatusCorrida((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelTrajetoAlterado((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewmodelValorEstimado((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewmodelNomeTaxista((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewmodelFotoTaxista((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 8 :
                return onChangeViewmodelPermiteAlterarPercurso((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeViewmodelPlacaTaxista((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewmodelTituloBotaoMensagens((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewmodelFormaPagamento((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewmodelSubtituloStatusCorrida((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        // A local id outside 0 to 12 marks nothing and asks for no rebind.
        return false;
    }
    /**
     * Each handler sets bit 1 << id only when fieldId is BR._all, meaning the whole value changed,
     * and otherwise returns false. For id 0 the bit is 0x1, which refreshes layAvaliacaoBackground
     * visibility and txtAvaliacao text.
     */
    private boolean onChangeViewmodelAvaliacaoTaxista(androidx.lifecycle.LiveData<java.lang.String> ViewmodelAvaliacaoTaxista, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only btnCancelar's visibility in executeBindings.
     */
    private boolean onChangeViewmodelSolicitacaoEmAndamento(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelSolicitacaoEmAndamento, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes only the text of txtNumOsValue.
     */
    private boolean onChangeViewmodelNumeroSolicitacao(androidx.lifecycle.LiveData<java.lang.String> ViewmodelNumeroSolicitacao, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes only the text of txtTituloStatusCorrida, not its visibility.
     */
    private boolean onChangeViewmodelTituloStatusCorrida(androidx.lifecycle.LiveData<java.lang.String> ViewmodelTituloStatusCorrida, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 refreshes the visibility of layMensagemAlteracaoPercurso and of the slot-20
     * TextView, and the strikeThrough call on txtValorValue.
     */
    private boolean onChangeViewmodelTrajetoAlterado(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelTrajetoAlterado, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes txtValorValue text and the visibility of txtValorLabel, txtValorValue and
     * viewDividerPagamento together.
     */
    private boolean onChangeViewmodelValorEstimado(androidx.lifecycle.LiveData<java.lang.String> ViewmodelValorEstimado, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes only the text of txtNomeMotorista.
     */
    private boolean onChangeViewmodelNomeTaxista(androidx.lifecycle.LiveData<java.lang.String> ViewmodelNomeTaxista, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 refreshes only the drawable shown in imgFoto.
     */
    private boolean onChangeViewmodelFotoTaxista(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewmodelFotoTaxista, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 refreshes the visibility of layAlterarPercurso and viewDividerPercurso together.
     */
    private boolean onChangeViewmodelPermiteAlterarPercurso(androidx.lifecycle.LiveData<java.lang.Boolean> ViewmodelPermiteAlterarPercurso, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 refreshes only the text of txtPlaca.
     */
    private boolean onChangeViewmodelPlacaTaxista(androidx.lifecycle.LiveData<java.lang.String> ViewmodelPlacaTaxista, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 refreshes only the text of txtMensagensButton.
     */
    private boolean onChangeViewmodelTituloBotaoMensagens(androidx.lifecycle.LiveData<java.lang.String> ViewmodelTituloBotaoMensagens, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 refreshes only the text of txtPagamentoValue. Example: a new payment value marks
     * 0x800, and only the 0x6800 block repaints.
     */
    private boolean onChangeViewmodelFormaPagamento(androidx.lifecycle.LiveData<java.lang.String> ViewmodelFormaPagamento, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 refreshes txtSubtituloStatusCorrida; its mask 0x7000 adds the viewmodel and
     * full-rebind bits.
     */
    private boolean onChangeViewmodelSubtituloStatusCorrida(androidx.lifecycle.LiveData<java.lang.String> ViewmodelSubtituloStatusCorrida, int fieldId) {
        if (fieldId == br.com.renlatec.passenger.taximachine.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. For each dirty LiveData it first registers the observer and reads the
     * value, deriving any visibility constant, and then applies the values to the views, each
     * block guarded by the same mask as its read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask in one locked step. A change that arrives while views are
        // being set adds a fresh bit for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so that every block below uses the same view model, even if setViewmodel runs
        // meanwhile.
        br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelAvaliacaoTaxista = null;
        java.lang.String viewmodelAvaliacaoTaxistaGetValue = null;
        boolean utilEhVazioViewmodelAvaliacaoTaxistaGetValue = false;
        int viewmodelAvaliacaoTaxistaViewINVISIBLEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelSolicitacaoEmAndamento = null;
        java.lang.Boolean viewmodelSolicitacaoEmAndamentoGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelSolicitacaoEmAndamentoGetValue = false;
        int viewmodelSolicitacaoEmAndamentoViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelNumeroSolicitacao = null;
        java.lang.String viewmodelNumeroSolicitacaoValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelTituloStatusCorrida = null;
        java.lang.String viewmodelTituloStatusCorridaValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelTrajetoAlterado = null;
        java.lang.Boolean viewmodelTrajetoAlteradoGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelTrajetoAlteradoGetValue = false;
        int viewmodelTrajetoAlteradoViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelValorEstimado = null;
        java.lang.String viewmodelValorEstimadoGetValue = null;
        boolean utilEhVazioViewmodelValorEstimadoGetValue = false;
        int viewmodelValorEstimadoViewGONEViewVISIBLE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelNomeTaxista = null;
        java.lang.String viewmodelNomeTaxistaGetValue = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewmodelFotoTaxista = null;
        android.graphics.drawable.Drawable viewmodelFotoTaxistaGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewmodelPermiteAlterarPercurso = null;
        java.lang.Boolean viewmodelPermiteAlterarPercursoGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelPermiteAlterarPercursoGetValue = false;
        int viewmodelPermiteAlterarPercursoViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelPlacaTaxista = null;
        java.lang.String viewmodelPlacaTaxistaGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelTituloBotaoMensagens = null;
        java.lang.String viewmodelTituloBotaoMensagensGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelFormaPagamento = null;
        java.lang.String viewmodelFormaPagamentoGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewmodelSubtituloStatusCorrida = null;
        java.lang.String viewmodelSubtituloStatusCorridaValue = null;

        // Only ORs branch markers into the local copy. mDirtyFlags is not touched here, and no
        // visible view update in this method tests these high bits.
        if ((dirtyFlags & 0x7000L) != 0) {
            if ((dirtyFlags & 0x4000L) != 0) {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x10000000L;
            }
            if ((dirtyFlags & 0x7000L) != 0) {
                    dirtyFlags |= 0x400000L;
            }
        }

        // 0x7fff covers bits 0x1 to 0x4000. If none is set, no LiveData needs reading and every
        // view block below is skipped.
        if ((dirtyFlags & 0x7fffL) != 0) {


            // 0x6001 is the avaliacao bit plus the viewmodel and full-rebind bits. A new view
            // model or a full pass therefore reads this field too.
            if ((dirtyFlags & 0x6001L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.avaliacaoTaxista
                        viewmodelAvaliacaoTaxista = viewmodel.avaliacaoTaxista;
                    }
                    // Moves the id-0 observer onto the current LiveData, or drops it when the view
                    // model or field is null. Later changes to that LiveData then reach
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, viewmodelAvaliacaoTaxista);


                    if (viewmodelAvaliacaoTaxista != null) {
                        // read viewmodel.avaliacaoTaxista.getValue()
                        viewmodelAvaliacaoTaxistaGetValue = viewmodelAvaliacaoTaxista.getValue();
                    }


                    // read Util.ehVazio(viewmodel.avaliacaoTaxista.getValue())
                    utilEhVazioViewmodelAvaliacaoTaxistaGetValue = br.com.renlatec.passenger.taximachine.util.Util.ehVazio(viewmodelAvaliacaoTaxistaGetValue);
                // Records which branch of the ehVazio result was taken, again only in the local
                // copy.
                if((dirtyFlags & 0x6001L) != 0) {
                    if(utilEhVazioViewmodelAvaliacaoTaxistaGetValue) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read Util.ehVazio(viewmodel.avaliacaoTaxista.getValue()) ? View.INVISIBLE : View.VISIBLE
                    viewmodelAvaliacaoTaxistaViewINVISIBLEViewVISIBLE = ((utilEhVazioViewmodelAvaliacaoTaxistaGetValue) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x6002L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.solicitacaoEmAndamento
                        viewmodelSolicitacaoEmAndamento = viewmodel.solicitacaoEmAndamento;
                    }
                    // Id 1 must match case 1 in onFieldChange, which sets bit 0x2 when this
                    // LiveData changes.
                    updateLiveDataRegistration(1, viewmodelSolicitacaoEmAndamento);


                    if (viewmodelSolicitacaoEmAndamento != null) {
                        // read viewmodel.solicitacaoEmAndamento.getValue()
                        viewmodelSolicitacaoEmAndamentoGetValue = viewmodelSolicitacaoEmAndamento.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.solicitacaoEmAndamento.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelSolicitacaoEmAndamentoGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelSolicitacaoEmAndamentoGetValue);
                if((dirtyFlags & 0x6002L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelSolicitacaoEmAndamentoGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.solicitacaoEmAndamento.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelSolicitacaoEmAndamentoViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelSolicitacaoEmAndamentoGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x6004L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.numeroSolicitacao
                        viewmodelNumeroSolicitacao = viewmodel.numeroSolicitacao;
                    }
                    // Observing id 2. The raw String, null included, goes straight to
                    // txtNumOsValue.
                    updateLiveDataRegistration(2, viewmodelNumeroSolicitacao);


                    if (viewmodelNumeroSolicitacao != null) {
                        // read viewmodel.numeroSolicitacao.getValue()
                        viewmodelNumeroSolicitacaoValue = viewmodelNumeroSolicitacao.getValue();
                    }
            }
            if ((dirtyFlags & 0x6008L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.tituloStatusCorrida
                        viewmodelTituloStatusCorrida = viewmodel.tituloStatusCorrida;
                    }
                    // Observing id 3. The value is only set as text on txtTituloStatusCorrida.
                    updateLiveDataRegistration(3, viewmodelTituloStatusCorrida);


                    if (viewmodelTituloStatusCorrida != null) {
                        // read viewmodel.tituloStatusCorrida.getValue()
                        viewmodelTituloStatusCorridaValue = viewmodelTituloStatusCorrida.getValue();
                    }
            }
            if ((dirtyFlags & 0x6010L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.trajetoAlterado
                        viewmodelTrajetoAlterado = viewmodel.trajetoAlterado;
                    }
                    // Observing id 4. Both the visibility constant and the raw unboxed boolean are
                    // kept, because strikeThrough needs the boolean.
                    updateLiveDataRegistration(4, viewmodelTrajetoAlterado);


                    if (viewmodelTrajetoAlterado != null) {
                        // read viewmodel.trajetoAlterado.getValue()
                        viewmodelTrajetoAlteradoGetValue = viewmodelTrajetoAlterado.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.trajetoAlterado.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelTrajetoAlteradoGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelTrajetoAlteradoGetValue);
                if((dirtyFlags & 0x6010L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelTrajetoAlteradoGetValue) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.trajetoAlterado.getValue()) ? View.VISIBLE : View.GONE
                    viewmodelTrajetoAlteradoViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelTrajetoAlteradoGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x6020L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.valorEstimado
                        viewmodelValorEstimado = viewmodel.valorEstimado;
                    }
                    // Observing id 5. The same ehVazio result hides the label, value and divider
                    // together.
                    updateLiveDataRegistration(5, viewmodelValorEstimado);


                    if (viewmodelValorEstimado != null) {
                        // read viewmodel.valorEstimado.getValue()
                        viewmodelValorEstimadoGetValue = viewmodelValorEstimado.getValue();
                    }


                    // read Util.ehVazio(viewmodel.valorEstimado.getValue())
                    utilEhVazioViewmodelValorEstimadoGetValue = br.com.renlatec.passenger.taximachine.util.Util.ehVazio(viewmodelValorEstimadoGetValue);
                if((dirtyFlags & 0x6020L) != 0) {
                    if(utilEhVazioViewmodelValorEstimadoGetValue) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }

                    // read Util.ehVazio(viewmodel.valorEstimado.getValue()) ? View.GONE : View.VISIBLE
                    viewmodelValorEstimadoViewGONEViewVISIBLE = ((utilEhVazioViewmodelValorEstimadoGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x6040L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.nomeTaxista
                        viewmodelNomeTaxista = viewmodel.nomeTaxista;
                    }
                    // Observing id 6. The name String goes unchanged to txtNomeMotorista.
                    updateLiveDataRegistration(6, viewmodelNomeTaxista);


                    if (viewmodelNomeTaxista != null) {
                        // read viewmodel.nomeTaxista.getValue()
                        viewmodelNomeTaxistaGetValue = viewmodelNomeTaxista.getValue();
                    }
            }
            if ((dirtyFlags & 0x6080L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.fotoTaxista
                        viewmodelFotoTaxista = viewmodel.fotoTaxista;
                    }
                    // Observing id 7. The Drawable, null included, goes to imgFoto.
                    updateLiveDataRegistration(7, viewmodelFotoTaxista);


                    if (viewmodelFotoTaxista != null) {
                        // read viewmodel.fotoTaxista.getValue()
                        viewmodelFotoTaxistaGetValue = viewmodelFotoTaxista.getValue();
                    }
            }
            if ((dirtyFlags & 0x6100L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.permiteAlterarPercurso
                        viewmodelPermiteAlterarPercurso = viewmodel.permiteAlterarPercurso;
                    }
                    // Observing id 8. The unboxed boolean controls the route-change row and its
                    // divider.
                    updateLiveDataRegistration(8, viewmodelPermiteAlterarPercurso);


                    if (viewmodelPermiteAlterarPercurso != null) {
                        // read viewmodel.permiteAlterarPercurso.getValue()
                        viewmodelPermiteAlterarPercursoGetValue = viewmodelPermiteAlterarPercurso.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.permiteAlterarPercurso.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelPermiteAlterarPercursoGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelPermiteAlterarPercursoGetValue);
                if((dirtyFlags & 0x6100L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewmodelPermiteAlterarPercursoGetValue) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.permiteAlterarPercurso.getValue()) ? View.VISIBLE : View.GONE
                    viewmodelPermiteAlterarPercursoViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewmodelPermiteAlterarPercursoGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x6200L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.placaTaxista
                        viewmodelPlacaTaxista = viewmodel.placaTaxista;
                    }
                    // Observing id 9. The plate String goes unchanged to txtPlaca.
                    updateLiveDataRegistration(9, viewmodelPlacaTaxista);


                    if (viewmodelPlacaTaxista != null) {
                        // read viewmodel.placaTaxista.getValue()
                        viewmodelPlacaTaxistaGetValue = viewmodelPlacaTaxista.getValue();
                    }
            }
            if ((dirtyFlags & 0x6400L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.tituloBotaoMensagens
                        viewmodelTituloBotaoMensagens = viewmodel.tituloBotaoMensagens;
                    }
                    // Observing id 10. The String becomes the text of txtMensagensButton.
                    updateLiveDataRegistration(10, viewmodelTituloBotaoMensagens);


                    if (viewmodelTituloBotaoMensagens != null) {
                        // read viewmodel.tituloBotaoMensagens.getValue()
                        viewmodelTituloBotaoMensagensGetValue = viewmodelTituloBotaoMensagens.getValue();
                    }
            }
            if ((dirtyFlags & 0x6800L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.formaPagamento
                        viewmodelFormaPagamento = viewmodel.formaPagamento;
                    }
                    // Observing id 11. The String becomes the text of txtPagamentoValue.
                    updateLiveDataRegistration(11, viewmodelFormaPagamento);


                    if (viewmodelFormaPagamento != null) {
                        // read viewmodel.formaPagamento.getValue()
                        viewmodelFormaPagamentoGetValue = viewmodelFormaPagamento.getValue();
                    }
            }
            // Uses 0x7000, which is its own bit 0x1000 plus the viewmodel and full-rebind bits.
            if ((dirtyFlags & 0x7000L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.subtituloStatusCorrida
                        viewmodelSubtituloStatusCorrida = viewmodel.subtituloStatusCorrida;
                    }
                    // Id 12 is the last of the 13 local fields announced to the super constructor.
                    updateLiveDataRegistration(12, viewmodelSubtituloStatusCorrida);


                    if (viewmodelSubtituloStatusCorrida != null) {
                        // read viewmodel.subtituloStatusCorrida.getValue()
                        viewmodelSubtituloStatusCorridaValue = viewmodelSubtituloStatusCorrida.getValue();
                    }
            }
        }
        // Another marker set only on the local copy.
        if ((dirtyFlags & 0x7000L) != 0) {
                dirtyFlags |= 0x4000000L;
        }
        // Runs only on a full rebind (0x4000), not on setViewmodel alone. It attaches the five
        // listeners, sets the root's top padding from R.dimen.navbar_size, and sets the title and
        // its separator to GONE.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.btnCancelar.setOnClickListener(mCallback5);
            this.btnLigar.setOnClickListener(mCallback4);
            this.imgFoto.setOnClickListener(mCallback2);
            this.layAlterarPercurso.setOnClickListener(mCallback3);
            this.layMensagensButton.setOnClickListener(mCallback1);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView0, this.mboundView0.getResources().getDimension(R.dimen.navbar_size));
            this.txtTituloStatusCorrida.setVisibility(android.view.View.GONE);
            this.viewSeparatorStatusCorrida.setVisibility(android.view.View.GONE);
        }
        // Uses the constant derived above, for example GONE while solicitacaoEmAndamento is true.
        if ((dirtyFlags & 0x6002L) != 0) {

            // Visibility here is the reverse of solicitacaoEmAndamento, as computed above.
            this.btnCancelar.setVisibility(viewmodelSolicitacaoEmAndamentoViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x6400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtMensagensButton, viewmodelTituloBotaoMensagensGetValue);
        }
        // The Drawable read above is applied unchanged; a null value is passed through as well.
        if ((dirtyFlags & 0x6080L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imgFoto, viewmodelFotoTaxistaGetValue);
        }
        if ((dirtyFlags & 0x6010L) != 0) {

            this.layMensagemAlteracaoPercurso.setVisibility(viewmodelTrajetoAlteradoViewVISIBLEViewGONE);
            this.mboundView20.setVisibility(viewmodelTrajetoAlteradoViewVISIBLEViewGONE);
            // strikeThrough is a static method of the view model. It receives txtValorValue and
            // the unboxed trajetoAlterado flag, false when the value is null.
            br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel.strikeThrough(this.txtValorValue, androidxDatabindingViewDataBindingSafeUnboxViewmodelTrajetoAlteradoGetValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {

            // The row and its divider share one constant, so they are always shown or hidden
            // together.
            this.layAlterarPercurso.setVisibility(viewmodelPermiteAlterarPercursoViewVISIBLEViewGONE);
            this.viewDividerPercurso.setVisibility(viewmodelPermiteAlterarPercursoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPlaca, viewmodelPlacaTaxistaGetValue);
        }
        if ((dirtyFlags & 0x6020L) != 0) {

            // Label, value and divider share one visibility, and the text is set even when the
            // block hides it.
            this.txtValorLabel.setVisibility(viewmodelValorEstimadoViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtValorValue, viewmodelValorEstimadoGetValue);
            this.txtValorValue.setVisibility(viewmodelValorEstimadoViewGONEViewVISIBLE);
            this.viewDividerPagamento.setVisibility(viewmodelValorEstimadoViewGONEViewVISIBLE);
        }
        // Every pass that matches 0x7000 sets the subtitle to GONE and then updates its text.
        if ((dirtyFlags & 0x7000L) != 0) {

            this.txtSubtituloStatusCorrida.setVisibility(android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtSubtituloStatusCorrida, viewmodelSubtituloStatusCorridaValue);
        }
        if ((dirtyFlags & 0x6040L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNomeMotorista, viewmodelNomeTaxistaGetValue);
        }
        if ((dirtyFlags & 0x6004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtNumOsValue, viewmodelNumeroSolicitacaoValue);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            // Updates only the text. Visibility of this view is set only in the full-rebind block.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtTituloStatusCorrida, viewmodelTituloStatusCorridaValue);
        }
        if ((dirtyFlags & 0x6001L) != 0) {

            // Visibility and text come from the same getValue read, so they stay consistent within
            // one pass.
            this.layAvaliacaoBackground.setVisibility(viewmodelAvaliacaoTaxistaViewINVISIBLEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtAvaliacao, viewmodelAvaliacaoTaxistaGetValue);
        }
        if ((dirtyFlags & 0x6800L) != 0) {

            // Runs for bit 0x800, a new view model or a full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtPagamentoValue, viewmodelFormaPagamentoGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor; an id outside 1 to
        // 5 matches no case and does nothing.
        switch(sourceId) {
            // Id 1 comes from imgFoto. mViewmodel is read at click time, so the call goes to
            // whichever view model is set then.
            case 1: {
                // viewmodel
                br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                // With no view model set, the click is ignored.
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onClickVerFoto(this.imgFoto);
                }
                break;
            }
            // Id 2 belongs to layMensagensButton, through mCallback1.
            case 2: {
                // viewmodel
                br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onClickMensagens(this.layMensagensButton);
                }
                break;
            }
            // Id 3 belongs to btnLigar, through mCallback4.
            case 3: {
                // viewmodel
                br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onClickLigar(this.btnLigar);
                }
                break;
            }
            // Id 4 belongs to layAlterarPercurso, through mCallback3. The row can still be clicked
            // only while its visibility is VISIBLE.
            case 4: {
                // viewmodel
                br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onClickAlterarPercurso(this.layAlterarPercurso);
                }
                break;
            }
            // Id 5 belongs to btnCancelar, through mCallback5. The button is hidden with GONE
            // while solicitacaoEmAndamento is true.
            case 5: {
                // viewmodel
                br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida.DetalhesCorridaViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.onClickCancelar(this.btnCancelar);
                }
                break;
            }
        }
    }

}
