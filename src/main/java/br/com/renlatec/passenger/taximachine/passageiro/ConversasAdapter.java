package br.com.renlatec.passenger.taximachine.passageiro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.renlatec.passenger.taximachine.R;
import br.com.renlatec.passenger.taximachine.obj.json.Conversa;

public class ConversasAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Conversa[] lista;

    public ConversasAdapter(Context context, Conversa[] lista) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lista = lista;
    }

    public int getCount() {
        return lista.length;
    }

    public Object getItem(int position) {
        return lista[position];
    }

    public long getItemId(int position) {
        // The conversation id must be a numeric string. Otherwise parseLong throws
        // NumberFormatException.
        return Long.parseLong(lista[position].getId());
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary
        // calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no
        // need
        // to reinflate it. We only inflate a new View when the view supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.conversas_row, parent, false);

            // Creates a ViewHolder and store references to the children
            // views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.txtConversaData = convertView.findViewById(R.id.txtConversaData);
            holder.txtConversaPartida = convertView.findViewById(R.id.txtConversaPartida);
            holder.txtConversaDestino = convertView.findViewById(R.id.txtConversaDestino);
            holder.txtConversaPartidaLabel = convertView.findViewById(R.id.txtConversaPartidaLabel);
            holder.txtConversaDestinoLabel = convertView.findViewById(R.id.txtConversaDestinoLabel);
            holder.txtNaoLidos = convertView.findViewById(R.id.txtNaoLidos);

            // The holder is stored on the row view, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        Conversa item = (Conversa) getItem(position);

        String data;
        String hora;
        // A subject holding "[date time]" is shown as "date às time"; without a space inside the
        // first "[" and the first "]" after it, it is shown as it is. An eight-character time
        // such as 14:30:00 is cut to 14:30.
        int abre = item.getAssunto().indexOf("["), fecha = item.getAssunto().indexOf("]");
        if (abre >= 0 && fecha > abre && item.getAssunto().substring(abre, fecha).contains(" ")) {
            String dataHora = item.getAssunto().substring(abre + 1, fecha);
            String[] partes = dataHora.split(" ", -1);
            data = partes[0];
            hora = partes[1];
            if (hora.length() == 8) {
                hora = hora.substring(0, 5);
            }
            holder.txtConversaData.setText(data + " às " + hora);
        } else {
            holder.txtConversaData.setText(item.getAssunto());
        }

        holder.txtConversaPartida.setText("Rua Desembargador de nome gigante que faz com que tudo pareça pequeno perto dele");
        holder.txtConversaDestino.setText("Rua B");
        // The unread badge is hidden only for the exact string "0". Any other value, including an
        // empty one, is shown as the count.
        if ("0".equals(item.getNao_lidas())) {
            holder.txtNaoLidos.setVisibility(View.GONE);
        } else {
            holder.txtNaoLidos.setText(item.getNao_lidas());
            holder.txtNaoLidos.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView txtConversaData;
        TextView txtConversaPartida;
        TextView txtConversaPartidaLabel;
        TextView txtConversaDestino;
        TextView txtConversaDestinoLabel;
        TextView txtNaoLidos;
    }

}
