/*
 * Holds the texts for the game's dialogs (level end, rating, exit, video ad not ready, connection
 * alert) as mutable static strings, filled in by the device's default language. Every string stays
 * empty until initTitles runs, so it must be called before any dialog reads them. initTitles
 * writes English into all fields first and then overwrites them for Russian or Ukrainian, German
 * or Italian, while isGerman and isRussian repeat the same language check for callers that branch
 * on it.
 */
package com.lorvetia.doorsone.utils;

import java.util.Locale;

public class LocaleData {

	/**
	 * These are matched against Locale.getDisplayLanguage(), which names the language in the
	 * default locale itself, so the native spellings are needed; a Russian device yields
	 * "русский".
	 */
	private static final String RUSSIAN = "русский";
	private static final String UKRAINIAN = "українська";
	@SuppressWarnings("unused")
	private static final String ENGLISH = "english";
	private static final String GERMAN = "deutsch";
	private static final String ITALIAN = "italiano";
	
	//data for levels completion
	public static String END_TITLE = "";
	public static String END_MOVE_LEVELS_MSG = "";
	public static String END_LEAVE_COMMENT = "";
	public static String END_TELL_FRIENDS = "";
	
	//for rate
	public static String RATE_TITLE="";
	public static String RATE_MSG = "";
	public static String RATE_OK = "";
	public static String RATE_CANCEL = "";

	//for exit
	public static String EXIT_TITLE = "";
	public static String EXIT_MSG = "";
	public static String EXIT_OK = "";
	public static String EXIT_CANCEL = "";
	
	/**
	 * Texts whose English message says a video ad is not ready yet.
	 */
	public static String VNR_TITLE = "";
	public static String VNR_MSG = "";
	public static String VNR_OK = "";
	public static String VNR_CANCEL = "";

	/**
	 * Texts for the alert that skipping a level needs an internet connection.
	 */
	public static String WIFI_TITLE = "";
	public static String WIFI_MSG = "";
	public static String WIFI_OK = "";
	
	public static void initTitles() {
		// Lowercased so the comparison does not depend on capitalisation, e.g. "Deutsch" becomes
		// "deutsch".
		String language = Locale.getDefault().getDisplayLanguage().toLowerCase();

		// English is set first as the fallback for every language without a branch below. That is
		// why the ENGLISH constant is never compared.
		VNR_TITLE="Message";
		VNR_MSG = "Video Ad isn't ready yet. Please, try again later (about one or two minutes). Thank you!";
		VNR_OK = "Got It";
		VNR_CANCEL = "Close";
		
		END_TITLE = "Congratulation!";
		END_LEAVE_COMMENT = "Write a comment";
		END_TELL_FRIENDS = "Tell Friends";
		END_MOVE_LEVELS_MSG = "Wait for new levels in further updates!";
		
		RATE_TITLE = "Hello!";
		RATE_MSG = 
			"Dear Friend, we're glad to hear your opinion!\n" +
			"Please, rate us and leave a comment!\n" +
			"Thank you!";
		RATE_OK = "Rate 5-Stars";
		RATE_CANCEL = "Next time";

		EXIT_TITLE = "Exit";
		EXIT_MSG = "Are you sure you want to exit?";
		EXIT_OK = "Yes";
		EXIT_CANCEL = "No";

		WIFI_TITLE = "Alert";
		WIFI_MSG = "To skip level, your device should be connected to the internet";
		WIFI_OK = "OK";
		
		
		
		// Ukrainian devices get the Russian texts; this is the only branch that replaces every
		// field, including the VNR and WIFI ones.
		if(language.equals(RUSSIAN) || language.equals(UKRAINIAN)){
			END_TITLE = "Поздравляем!";
			END_LEAVE_COMMENT= "Комментировать";
			END_TELL_FRIENDS = "Рассказать Друзьям";
			END_MOVE_LEVELS_MSG= "Ожидайте новых уровней в следующем обновлении!";
		
			RATE_TITLE = "Приветствую Землянин!";
			RATE_MSG = 
				"Дорогой Друг!\n" +
				"Нам очень важно знать Ваше мнение о нашей игре!\n" +
				"Пожалуйста, оцените её и оставьте свой комментарий.\n" +
				"Спасибо!";
			RATE_OK = "Оценить в 5ть-Звёзд";
			RATE_CANCEL = "В другой раз";
			
			EXIT_TITLE = "Выход";
			EXIT_MSG = "Вы уверены что хотите выйти?";
			EXIT_OK = "Да";
			EXIT_CANCEL = "Нет";
			
			VNR_TITLE = "Сообщение";
			VNR_MSG = "Рекламное видео еще не загрузилось, попробуйте позже, через одну/две минуты должно появится. Спасибо за поддержку!";
			VNR_OK = "Зайти позже";
			VNR_CANCEL = "Закрыть";
			
			WIFI_TITLE = "Сообщение";
			WIFI_MSG = "Что бы пропустить уровень, ваше устройство должно быть подключено к интернету";
			WIFI_OK = "OK";
		}else if(language.equals(GERMAN)){
			END_TITLE = "Glückwünsche";
			END_LEAVE_COMMENT= "Kommentar";
			END_TELL_FRIENDS = "Erzählen Freunden";
			END_MOVE_LEVELS_MSG= "Erwarten Sie neue Ebenen in das nächste Update!";
		
			RATE_TITLE = "Grüße Erdenbürger!";
			RATE_MSG = 
				"Lieber Freund!\n" +
				"Es ist sehr wichtig, um Ihre Meinung über unser Spiel kennen!\n" +
				"Bitte bewerten und einen Kommentar hinterlassen.\n" +
				"Danke!";
			RATE_OK = "Schätzen 5 Sternen";
			RATE_CANCEL = "ein andermal";
			
			EXIT_TITLE = "Ausgang";
			EXIT_MSG = "Sind Sie sicher, dass Sie aufhören wollen??";
			EXIT_OK = "Dass";
			EXIT_CANCEL = "Nicht";
		}else if(language.equals(ITALIAN)){
			END_TITLE = "Congratulazioni";
			END_LEAVE_COMMENT= "Commento";
			END_TELL_FRIENDS = "Dì ai tuoi amici";
			END_MOVE_LEVELS_MSG= "Aspettarci nuovi livelli nel prossimo aggiornamento!";

			RATE_TITLE = "Saluti terrestre!";
			RATE_MSG = 
				"Caro amico!\n" +
				"E 'molto importante conoscere la tua opinione su il nostro gioco!\n" +
				"Si prega di tasso e lasciare un commento.\n" +
				"Grazie!";
			RATE_OK = "Stimare 5 stelle";
			RATE_CANCEL = "un altro tempo";
			
			EXIT_TITLE = "Exit";
			EXIT_MSG = "Sei sicuro di voler uscire?";
			EXIT_OK = "Che";
			EXIT_CANCEL = "No";
		}
	}
	
	/**
	 * Recomputes the language on every call rather than caching it, so it follows a change of the
	 * default locale.
	 */
	public static boolean isGerman() {
		String language = Locale.getDefault().getDisplayLanguage().toLowerCase();
		if(language.equals(GERMAN)) return true;
		return false;
	}
	
	/**
	 * True only for Russian; a Ukrainian device returns false here even though initTitles gives it
	 * the Russian texts.
	 */
	public static boolean isRussian() {
		String language = Locale.getDefault().getDisplayLanguage().toLowerCase();
		if(language.equals(RUSSIAN)) return true;
		return false;
	}

}
