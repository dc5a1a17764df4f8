/*
 * Shows the ride's addresses in a RecyclerView and labels each one by its position: the first is
 * the departure, the last is the destination, and those in between are numbered stops. It is fed
 * by setEnderecos with the list that DetalhesCorridaViewModel builds.
 */
package br.com.renlatec.passenger.taximachine.passageiro.ui.detalhesCorrida;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;

/**
 * Endereços da corrida: a partida, as paradas intermediárias e o destino (o último).
 */
public class EnderecosCorridaAdapter extends RecyclerView.Adapter<EnderecosCorridaAdapter.ViewHolder> {

    private List<EnderecoObj> enderecos = new ArrayList<>();

    public void setEnderecos(List<EnderecoObj> enderecos) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never see null.
        // Every row is redrawn.
        this.enderecos = enderecos != null ? enderecos : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detalhes_corrida_endereco_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is checked first, so a single-address list shows only the departure label. In
        // a list of four, positions 1 and 2 become stops 1 and 2, and position 3 becomes the
        // destination.
        if (position == 0) {
            holder.txtTipoEndereco.setText(R.string.detalhesCorridaPartida);
        } else if (position == enderecos.size() - 1) {
            holder.txtTipoEndereco.setText(R.string.detalhesCorridaDestino);
        } else {
            holder.txtTipoEndereco.setText(holder.itemView.getContext().getString(R.string.detalhesCorridaParada, position));
        }
        holder.txtEndereco.setText(enderecos.get(position).getEndereco());
    }

    @Override
    public int getItemCount() {
        return enderecos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTipoEndereco;
        final TextView txtEndereco;

        ViewHolder(View itemView) {
            super(itemView);
            txtTipoEndereco = itemView.findViewById(R.id.txtTipoEndereco);
            txtEndereco = itemView.findViewById(R.id.txtEndereco);
        }
    }
}
