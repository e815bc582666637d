package com.peltalia.mycity.gurugramcomplaints.service.response;

/**
 * Answer to ajax.php/form/upload/attach (ElissionService.UploadFile). No caller reads it.
 */
public class UploadAttachmentResponse {
}
