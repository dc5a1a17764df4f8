package br.com.renlatec.passenger.taximachine;

/**
 * MapControllerActivity com outro nome: as telas que estendem uma ou outra têm a mesma base
 * (mapa, cabeçalho, ganchos doConfigPressed/doMainButtonPressed/doConversasPressed).
 */
public class FooterControllerActivity extends MapControllerActivity {
}
