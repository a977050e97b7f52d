package com.torvotra.netplay.dao;

import java.util.List;

/**
 * Substitui o EPG completo (canais + programas): apaga os dados antigos
 * e insere as novas listas.
 */
public abstract class EpgSync {

    /**
     * Apaga todos os canais e programas e reinsere os recebidos.
     *
     * @param dao      EpgDao usado para gravar
     * @param channels Lista de canais
     * @param programs Lista de programas
     */
    public static void replaceChannelsAndPrograms(
            EpgDao dao,
            List channels,
            List programs) {

        // 1) Limpa dados antigos
        dao.deleteAllChannels();
        // Both deletes run before the inserts, so the new rows are never removed. Empty lists
        // leave both tables empty.
        dao.deleteAllPrograms();

        // 2) Insere os novos canais
        dao.insertAllChannels(channels);

        // 3) Insere os novos programas
        dao.insertAllPrograms(programs);
    }
}
