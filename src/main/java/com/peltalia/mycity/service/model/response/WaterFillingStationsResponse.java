package com.peltalia.mycity.service.model.response;

/**
 * One water filling station entity (GET t/{tenant}/ee/1.0.0/entity); no screen reads its fields.
 */
public class WaterFillingStationsResponse {
}
