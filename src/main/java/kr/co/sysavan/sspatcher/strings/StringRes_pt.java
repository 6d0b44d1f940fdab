/*
 * Portuguese texts for the updater, chosen by StringRes.getStrings when the locale language starts
 * with "pt"; every message of StringRes is overridden here.
 */
package kr.co.sysavan.sspatcher.strings;

class StringRes_pt extends StringRes { // portuguese
	/**
	 * Must stay public and take no arguments, since getStrings finds it with getConstructor() and
	 * any failure there drops back to English.
	 */
	public StringRes_pt() {}

	@Override
	public String network_airplane() {
		return "Atualização não pode ser processada em [Modo Avião].";
	}
	@Override
	public String network_not_available() {
		return "Atualização não pode ser processada sem conexões de rede.";
	};
	@Override
	public String network_timeout() {
		return "Atualização não pode ser processada enquanto a conexão à rede for instável.";
	};
	@Override
	public String network_file_not_downloaded() {
		return "Não é possível fazer o download do arquivo.";
	}
	@Override
	public String network_file_invalid() {
		return "Os arquivos de atualização não foram encontrados.";
	}
	/**
	 * Here check_update and patcher_updating_now show the same loading text, while the English
	 * base gives two different messages.
	 */
	@Override
	public String check_update() {
		return "Carregando ...";
	};
	@Override
	public String patcher_updating_now() {
		return "Carregando ...";
	};
	@Override
	public String fatal_failed_to_connect_to_server() {
		return "A conexão com o servidor falhou. A lista de arquivos deve ser baixada do servidor pelo menos uma vez. Por favor, verifique a conexão à Internet e rode este aplicativo novamente.";
	};
	@Override
	public String fatal_dlg_title() {
		return "Aviso";
	}
	
	@Override
	public String notice_dlg_title() {
		return "Aviso";
	}
	/**
	 * Returns the same text as the English base.
	 */
	@Override
	public String dlg_confirm() {
		return "Ok";
	}
	@Override
	public String dlg_update() {
		return "Atualizar";
	}
	@Override
	public String dlg_cancel() {
		return "Cancelar";
	}
}
