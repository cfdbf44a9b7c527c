/*
 * Lists the functionalities that startup data can report, each bound by @SerializedName to the
 * JSON string Gson reads and writes. Matching uses the annotation string, not the constant name:
 * "profil zgody" becomes PROFIL_ZGODY, and changing that string stops the old value from being
 * read. Gson yields null for a string with no matching constant. StartupDataDto receives these
 * values wrapped in FunctionalitiesMapDto inside a set.
 */
package pl.belbefen.plusonline.dto.startupdata;

import com.google.gson.annotations.SerializedName;

public enum Functionality {

    /**
     * Each serialized name is the constant name in lower case with underscores turned into spaces,
     * as with EKRAN_GLOWNY_STAN_KONTA and "ekran glowny stan konta"; a new constant needs its own
     * annotation to keep that form.
     */
    @SerializedName("centrum informacji") CENTRUM_INFORMACJI,
    @SerializedName("centrum informacji aplikacje") CENTRUM_INFORMACJI_APLIKACJE,
    @SerializedName("centrum informacji faq") CENTRUM_INFORMACJI_FAQ,
    @SerializedName("centrum informacji kontakt") CENTRUM_INFORMACJI_KONTAKT,
    @SerializedName("centrum informacji mapa") CENTRUM_INFORMACJI_MAPA,
    @SerializedName("centrum informacji sklep") CENTRUM_INFORMACJI_SKLEP,
    @SerializedName("doladowania") DOLADOWANIA,
    @SerializedName("doladowania doladuj") DOLADOWANIA_DOLADUJ,
    @SerializedName("doladowania statystyki") DOLADOWANIA_STATYSTYKI,
    @SerializedName("doladuj prepaid") DOLADUJ_PREPAID,
    @SerializedName("ekran glowny internet") EKRAN_GLOWNY_INTERNET,
    @SerializedName("ekran glowny rozmowy") EKRAN_GLOWNY_ROZMOWY,
    @SerializedName("ekran glowny saldo") EKRAN_GLOWNY_SALDO,
    @SerializedName("ekran glowny sms") EKRAN_GLOWNY_SMS,
    @SerializedName("ekran glowny stan konta") EKRAN_GLOWNY_STAN_KONTA,
    @SerializedName("ekran glowny wymienne") EKRAN_GLOWNY_WYMIENNE,
    @SerializedName("ekran powitalny") EKRAN_POWITALNY,
    @SerializedName("platnosci") PLATNOSCI,
    @SerializedName("platnosci lista faktur") PLATNOSCI_LISTA_FAKTUR,
    @SerializedName("platnosci trendy") PLATNOSCI_TRENDY,
    @SerializedName("pobierz pdf") POBIERZ_PDF,
    @SerializedName("polaczenia") POLACZENIA,
    @SerializedName("polaczenia statystyki") POLACZENIA_STATYSTYKI,
    @SerializedName("powiadomienia") POWIADOMIENIA,
    @SerializedName("profil") PROFIL,
    @SerializedName("profil dane") PROFIL_DANE,
    @SerializedName("profil taryfa") PROFIL_TARYFA,
    @SerializedName("profil zgody") PROFIL_ZGODY,
    @SerializedName("tutorial") TUTORIAL,
    @SerializedName("uslugi inne") USLUGI_INNE,
    @SerializedName("uslugi dostepowe") USLUGI_DOSTEPOWE,
    @SerializedName("uslugi internet") USLUGI_INTERNET,
    @SerializedName("uslugi rozmowy") USLUGI_ROZMOWY,
    @SerializedName("uslugi platnosci") USLUGI_PLATNOSCI,
    @SerializedName("uslugi sms") USLUGI_SMS,
    @SerializedName("widgety") WIDGETY,
    @SerializedName("windykacja") WINDYKACJA
}
