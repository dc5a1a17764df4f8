package br.com.renlatec.passenger.taximachine.obj.enumerator;

/**
 * Estado do botao principal do mapa: so o tipo do campo statusMainButton de
 * MapControllerActivity, que nenhuma tela atribui, por isso sem valores.
 */
public enum StatusMainButtonEnum {
}
