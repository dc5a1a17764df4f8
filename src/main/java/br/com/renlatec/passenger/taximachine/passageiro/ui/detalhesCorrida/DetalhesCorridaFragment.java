package br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.renlatec.passenger.taximachine.databinding.DetalhesCorridaFragmentBinding;

/**
 * Detalhes da corrida ativa (na bottom sheet da tela principal), ligados ao
 * DetalhesCorridaViewModel pelo binding.
 */
public class DetalhesCorridaFragment extends Fragment {

    private DetalhesCorridaViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DetalhesCorridaFragmentBinding binding = DetalhesCorridaFragmentBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so it survives view recreation. atualizar still reloads the
        // stored ride every time.
        viewModel = new ViewModelProvider(this).get(DetalhesCorridaViewModel.class);
        binding.setViewmodel(viewModel);
        // Binding to the view lifecycle stops LiveData updates once the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        // O layoutManager vai no código: o atributo do layout não seria lido (ids do R da
        // recyclerview fora da tabela de recursos).
        binding.listEnderecos.setLayoutManager(new LinearLayoutManager(requireContext()));
        EnderecosCorridaAdapter adapter = new EnderecosCorridaAdapter();
        binding.listEnderecos.setAdapter(adapter);
        // This observer is tied to the view lifecycle, so a recreated view does not add a second
        // observer to the old adapter.
        viewModel.enderecos.observe(getViewLifecycleOwner(), adapter::setEnderecos);

        viewModel.atualizar(requireContext());
        return binding.getRoot();
    }

    /**
     * Relê a corrida guardada (chamar quando chegam novos detalhes da corrida).
     */
    public void atualizarDetalhes() {
        // Safe before onCreateView or after detach, where it does nothing.
        if (viewModel != null && getContext() != null) {
            viewModel.atualizar(getContext());
        }
    }
}
