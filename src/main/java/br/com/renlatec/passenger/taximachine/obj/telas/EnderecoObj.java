package br.com.renlatec.passenger.taximachine.obj.telas;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Endereco de partida ou parada. internal_id identifica o endereco dentro do app (lista de
 * paradas); a origem da solicitacao e um unico objeto (getInstanceOrigem).
 */
public class EnderecoObj implements Serializable, Cloneable {

    /**
     * Ids start at 1 and rise per process, so every constructor call gets a distinct id.
     */
    private static final AtomicInteger proximoId = new AtomicInteger(1);
    private static EnderecoObj instanceOrigem;

    private int internal_id;
    private String endereco;
    private Double latitude;
    private Double longitude;

    public EnderecoObj() {
        this.internal_id = proximoId.getAndIncrement();
    }

    /**
     * Synchronized so that concurrent first calls share a single origin object.
     */
    public static synchronized EnderecoObj getInstanceOrigem() {
        if (instanceOrigem == null) {
            instanceOrigem = new EnderecoObj();
        }
        return instanceOrigem;
    }

    /**
     * Copia com os mesmos valores, internal_id incluido.
     */
    @Override
    public EnderecoObj clone() {
        try {
            // The copy keeps the same internal_id, so it still matches the original by id.
            return (EnderecoObj) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getInternal_id() {
        return internal_id;
    }

    public String getEndereco() {
        return endereco;
    }

    /**
     * null enquanto o endereco nao tem coordenadas.
     */
    public LatLng getLatLng() {
        // If either coordinate is missing, the address has no position.
        if (latitude == null || longitude == null) {
            return null;
        }
        return new LatLng(latitude, longitude);
    }
}
