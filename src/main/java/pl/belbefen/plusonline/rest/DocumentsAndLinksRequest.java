/*
 * Builds a GET of the documents path, read as an array of DocumentAndLinkDto; no body, headers
 * from RequestHeaders.create(null).
 */
package pl.belbefen.plusonline.rest;

import org.springframework.http.HttpMethod;

import pl.belbefen.plusonline.dto.DocumentAndLinkDto;

/**
 * Documents and links (statute, shop).
 */
public class DocumentsAndLinksRequest extends BackendRequest<DocumentAndLinkDto[]> {

    public DocumentsAndLinksRequest() {
        super(DocumentAndLinkDto[].class, HttpMethod.GET, "documents", null);
    }
}
